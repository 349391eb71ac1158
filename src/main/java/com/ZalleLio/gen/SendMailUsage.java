package com.ZalleLio.gen;

import com.ZalleLio.SelectMasterTypeCode;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Mails a rendered report file as an attachment, through the SMTP host NewMail uses
 * (RT_BANK_PARAMETERS_M.ServerIP), from the bank's administrator address (Admin_email_id).
 */
public class SendMailUsage{

    String from="";
    String mailhost="";
    SelectMasterTypeCode smtc=new SelectMasterTypeCode();

    /*sends the file at attachmentPath to the address "to"; the mail is sent before this returns,
      so the caller may delete the file next*/
    public void sendMail(String to,String attachmentPath,String subject) throws Exception{

        mailhost=smtc.getCommonSelectedValue("select ServerIP from RT_BANK_PARAMETERS_M ");
        from=smtc.getCommonSelectedValue("select Admin_email_id from RT_BANK_PARAMETERS_M ");

        // As in NewMail, the JVM-wide properties are used, so mail.smtp.port and the other
        // mail.smtp settings given to the JVM apply here too.
        Properties props = System.getProperties();
        props.put("mail.smtp.host", mailhost);
        Session session = Session.getInstance(props, null);
        Message msg = new MimeMessage(session);

        // Without an administrator address the session's local address is the sender.
        if(from==null || from.trim().equals(""))
            msg.setFrom();
        else
            msg.setFrom(new InternetAddress(from));
        msg.setRecipients(Message.RecipientType.TO,
                            InternetAddress.parse(to, false));
        msg.setSubject(subject);

        MimeBodyPart textPart = new MimeBodyPart();
        textPart.setText(subject);
        MimeBodyPart filePart = new MimeBodyPart();
        filePart.attachFile(attachmentPath);
        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(textPart);
        multipart.addBodyPart(filePart);
        msg.setContent(multipart);

        Transport.send(msg);
        System.out.println("com.ZalleLio.gen.SendMailUsage.sendMail(): mail sent to "+to+" with "+attachmentPath);
    }

}
