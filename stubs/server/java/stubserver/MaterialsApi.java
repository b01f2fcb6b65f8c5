// Stand-in for the app's backend (the platform's mobile API), written from the app's calls.
package stubserver;

/** Endpoints of material uploading (material/*, servlet/UploadFileServlet). */
class MaterialsApi {

    static void register(StubServer s) {
    }
}
