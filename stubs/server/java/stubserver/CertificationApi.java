// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

/** Endpoints of identity certification (authCheck/middleCheck, regUserInfo/saveCheckUserInfo). */
class CertificationApi {

    static void register(StubServer s) {
    }
}
