/*
 * Holds one process-wide cookie jar whose cookies are cached in memory and persisted to
 * SharedPreferences through the application context, so they survive app restarts.
 */
package app.clean.view

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.rs.clean.specialist.app.MyYHApplication

object CookieHelper {
    private val cookiePersistor: SharedPrefsCookiePersistor = SharedPrefsCookiePersistor(MyYHApplication.CONTEXT)
    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
