// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

/** Endpoints of progress query (progress/*, applyListDom/*) and the setup screens' apply/saveApply. */
class ProgressApi {

    static void register(StubServer s) {
    }
}
