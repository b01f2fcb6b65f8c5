// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

/** Endpoints of business confirmation (priRegApplyConfInfo/*, the WebReport page). */
class BusinessApi {

    static void register(StubServer s) {
    }
}
