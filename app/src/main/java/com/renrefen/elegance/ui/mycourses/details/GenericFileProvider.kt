/*
 * Subclasses FileProvider with no changes and keeps all its behaviour.
 */
package com.renrefen.elegance.ui.mycourses.details

import androidx.core.content.FileProvider

class GenericFileProvider: FileProvider()
