/*
 * Returns the saved token by reading TokenDao synchronously, giving null when no token row exists.
 */
package com.renrefen.elegance.data

import com.renrefen.elegance.data.dao.TokenDao
import javax.inject.Inject

class SimpleTokenProvider @Inject constructor(database: EleganceDatabase)  : TokenProvider {
    private val tokenDao: TokenDao = database.tokenDao
    override fun getToken(): String? {
        return tokenDao.getTokenSync()?.token
    }
}
