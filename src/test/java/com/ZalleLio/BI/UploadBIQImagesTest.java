/*
 * Posts a hand-built multipart request to UploadBIQImages as a logged-in user. It then checks that
 * the servlet stores the file byte for byte under BIQImages/1, named as uploaded, and redirects to
 * the upload page with the URL-encoded name. The page reached by following that redirect must show
 * the stored name. Afterwards the test removes the files, the user folder and its parent folder.
 */
package com.ZalleLio.BI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import com.ZalleLio.testsupport.WebApp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

/** A layout image uploaded to UploadBIQImages lands in the user's BIQImages folder. */
public class UploadBIQImagesTest {

    /**
     * The folder for user 1, matching user=1 in the upload URL.
     */
    private final File folder = new File("src/main/webapp/BIQImages/1");

    @After
    public void removeUploads() {
        // Files are deleted first, because File.delete does not remove a non-empty folder. The
        // parent is removed only if nothing else is left in it.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
        folder.getParentFile().delete();
    }

    @Test
    public void uploadedImageIsStoredAndNamedToThePage() throws Exception {
        Browser browser = new Browser();
        browser.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        // A PNG signature followed by three arbitrary bytes; the stored file must equal this array
        // exactly.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The filename contains '&' so the test can check how the name is stored and encoded in
        // the redirect.
        body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"image\"; filename=\"R&D.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        body.write(image);
        body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        // Sent through the underlying client, because post() is not used for this multipart body.
        HttpResponse<String> stored = browser.client().send(HttpRequest.newBuilder(
                URI.create(WebApp.url("/servlet/UploadBIQImages?builder_id=1&page=logo&user=1")))
                .header("Content-Type", "multipart/form-data; boundary=XyZ")
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());

        assertEquals(302, stored.statusCode());
        String location = stored.headers().firstValue("Location").get();
        assertTrue(location, location.contains("/ReportDesigner_BI/UserDataModel/ReportBIQUploadImages.jsp?")
                && location.contains("txtSourceName=R%26D.png"));
        assertArrayEquals(image, Files.readAllBytes(new File(folder, "R&D.png").toPath()));
        // Location may be an absolute URL, so everything before /ReportDesigner_BI is cut off
        // before the Browser requests it.
        String page = browser.get(location.substring(location.indexOf("/ReportDesigner_BI"))).body();
        assertTrue(page, page.contains("Stored: R&D.png"));
    }
}
