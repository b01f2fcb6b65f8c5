// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

/** Endpoints of the authentication wizard (authentication/*, the Auth/Nonper upload servlets, login/personLogin, login/legalLogin). */
class AuthenticationApi {

    static void register(StubServer s) {
    }
}
