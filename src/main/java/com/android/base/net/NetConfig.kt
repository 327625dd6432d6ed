package com.android.base.net

/**
 * Backend addresses. The base url comes from the setting "kldd.api.url" (system property, or the
 * environment variable KLDD_API_URL); without it the backend is looked for on this machine at
 * http://localhost:8080/. The analytics server is the backend's "sa" path.
 */
object NetConfig {

    fun baseUrl(): String {
        val url = System.getProperty("kldd.api.url") ?: System.getenv("KLDD_API_URL") ?: "http://localhost:8080/"
        return if (url.endsWith("/")) url else "$url/"
    }

    /**
     * The environment name sent as the "env" parameter.
     */
    fun env(): String {
        return "production"
    }

    fun sensorsServerUrl(): String {
        return baseUrl() + "sa?project=" + env()
    }
}
