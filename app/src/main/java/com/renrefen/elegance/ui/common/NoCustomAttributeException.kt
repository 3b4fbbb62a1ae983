/*
 * Thrown by CommonToolbar when its commonToolbarStyle attribute is missing or unknown.
 */
package com.renrefen.elegance.ui.common

class NoCustomAttributeException : Throwable("No commonToolbarStyle attribute")
