// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

/** Endpoints of the other screens (password and enterprise sign-in, full registration, electronic licence, progress sign-in). */
class OtherScreensApi {

    static void register(StubServer s) {
    }
}
