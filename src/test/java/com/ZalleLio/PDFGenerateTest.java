/*
 * Posts form-encoded HTML with BatchId 77 to the PDFGenerate servlet. It checks that the answer is
 * an attachment whose bytes are a PDF equal to the file the servlet leaves under schedules, and
 * that a Greek letter reaches the PDF's font encoding. Both tests use the same batch id, so @After
 * deletes the HTML and PDF files after each test.
 */
package com.ZalleLio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import com.ZalleLio.testsupport.WebApp;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

/** Posted HTML comes back from PDFGenerate (htmldoc) as a PDF attachment. */
public class PDFGenerateTest {

    private final File html = new File("src/main/webapp/schedules/MyReportHtml77.htm");
    private final File pdf = new File("src/main/webapp/schedules/MyReportPDF77.pdf");

    @After
    public void removeFiles() {
        // File.delete returns false instead of throwing when a file is missing, so cleanup also
        // works after a test that stopped before the files were written.
        html.delete();
        pdf.delete();
    }

    @Test
    public void postedHtmlTableComesBackAsThePdfHtmldocWrote() throws Exception {
        // size, orientation and left are left out: the servlet's defaults apply
        String body = "BatchId=77&input_html=" + URLEncoder.encode(
                "<html><body><table border=1><tr><th>Branch</th><th>Total</th></tr>"
                + "<tr><td>North</td><td>1200</td></tr></table></body></html>", StandardCharsets.UTF_8);
        // Sent with the Browser's HTTP client directly, as raw form data, and read as bytes
        // because a PDF is binary.
        HttpResponse<byte[]> answer = new Browser().client().send(
                HttpRequest.newBuilder(URI.create(WebApp.url("/PDFGenerate")))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofByteArray());

        assertEquals(200, answer.statusCode());
        // orElse("") turns a missing header into a failed assertion instead of an exception.
        assertTrue(answer.headers().firstValue("Content-Disposition").orElse("").startsWith("attachment"));
        byte[] bytes = answer.body();
        assertTrue(bytes.length > 100);
        // ISO-8859-1 maps each byte to one character, so the first four bytes compare directly
        // with "%PDF".
        assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.ISO_8859_1));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), bytes);
    }

    @Test
    public void textBeyondLatin1KeepsItsLetters() throws Exception {
        String body = "BatchId=77&input_html=" + URLEncoder.encode("<p>\u03a9 1200</p>", StandardCharsets.UTF_8);
        HttpResponse<byte[]> answer = new Browser().client().send(
                HttpRequest.newBuilder(URI.create(WebApp.url("/PDFGenerate")))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofByteArray());

        // the font encoding htmldoc writes names the glyph the page shows
        assertTrue(new String(answer.body(), StandardCharsets.ISO_8859_1).contains("/Omega"));
    }
}
