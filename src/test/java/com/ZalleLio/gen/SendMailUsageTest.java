package com.ZalleLio.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import org.junit.Test;

public class SendMailUsageTest {

    /** The scheduler's mail: the report file arrives as an attachment at the SMTP host the DB names. */
    @Test
    public void reportFileArrivesAsAttachmentThroughTheDbNamedHost() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        String oldPort = System.getProperty("mail.smtp.port");
        System.setProperty("mail.smtp.port", String.valueOf(port));
        File report = File.createTempFile("report", ".csv");
        try {
            Files.write(report.toPath(), "a,b\n1,2\n".getBytes("UTF-8"));
            new SendMailUsage().sendMail("user@localhost", report.getPath(), "Daily Report");

            MimeMessage[] got = smtp.getReceivedMessages();
            assertEquals(1, got.length);
            assertEquals("Daily Report", got[0].getSubject());
            assertEquals("admin@localhost", got[0].getFrom()[0].toString());
            Multipart parts = (Multipart) got[0].getContent();
            Part file = parts.getBodyPart(1);
            assertTrue(Part.ATTACHMENT.equalsIgnoreCase(file.getDisposition()));
            assertEquals(report.getName(), file.getFileName());
            assertEquals("a,b\n1,2\n", new String(file.getInputStream().readAllBytes(), "UTF-8").replace("\r\n", "\n"));
        } finally {
            report.delete();
            if (oldPort == null) System.clearProperty("mail.smtp.port"); else System.setProperty("mail.smtp.port", oldPort);
            smtp.stop();
        }
    }
}
