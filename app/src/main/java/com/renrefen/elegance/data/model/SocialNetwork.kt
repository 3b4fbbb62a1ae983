package com.renrefen.elegance.data.model

/**
 * Перечисление социальных сетей, используемых для авторизации в приложении.
 */
enum class SocialNetwork(val provider: String) {
    /**
     * Each constant carries its provider string, and VK's is "vkontakte".
     */
    FACEBOOK("facebook"),
    VK("vkontakte"),
    GOOGLE("google");
    companion object {
        val TAG = SocialNetwork::class.java.simpleName
    }
}
