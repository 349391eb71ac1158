/*
 * Sends a notification mail when a new version of a report is generated. alertMail takes the
 * sender from the generating user's email and builds the recipient list from users subscribed to
 * the report. It reads the report code for the message body and the SMTP server from
 * RT_BANK_PARAMETERS_M, then sends through JavaMail. All queries share one report-tool connection
 * that is released in finally, and any failure is printed, not thrown.
 */
package com.ZalleLio.gen;

import com.ZalleLio.SelectMasterTypeCode;
import com.ZalleLio.cConnection;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class NewMail{

    String to="";
    String subject="new versoin of ur report is generated";
    String from="";
    String text="";
    String mailhost="";
    ResultSet rs1;
    ResultSet rs2;
    ResultSet rs3=null;
    String userId=null;
    int repId=0;
    Statement stat;
    Statement stat1=null;
     Connection con=null;
    String genversionno="";
    cConnection userCon=new cConnection();
    SelectMasterTypeCode smtc=new SelectMasterTypeCode();
    
    String hostName="";
    private void makeConnection(){
        con = userCon.getReportToolConnection();
     }
     private void releaseConnection(){
        userCon.releaseConnection(con);
     } 
     /*generate the alert mails to report creator and notified users*/
    public void alertMail(int repid,String userid,String genVersionNo){
            repId=repid;
            userId=userid;
            genversionno=genVersionNo;
    try{
        System.out.println("com.ZalleLio.Gen.NewMail.alertMail(): mail sending started");
       makeConnection();
        String sQuery1="select Email from RT_USERS_M where UserId=?";
        PreparedStatement pstat1 = con.prepareStatement(sQuery1);
        pstat1.setString(1,userId);
        rs1=pstat1.executeQuery();
        from="";
        // If several rows match, the last email is used, and with none the sender stays empty.
        while(rs1.next()){
              from= rs1.getString("Email");
        }
        // Only entries with Notification 1 are selected, and the sender's own address is left out
        // of the recipients.
        String squery2="select REN.EmailId from RT_EMAIL_NOTIFICATION REN where REN.rep_id="+repId+" and REN.Notification = 1  and REN.EmailId !=?";
        PreparedStatement pstat2 = con.prepareStatement(squery2);
        pstat2.setString(1,from);
        rs2=pstat2.executeQuery();
        to="";
        while(rs2.next()){
            String mail=rs2.getString("EmailId");
            // Each address gets a comma in front, so two recipients a and b give ",a,b".
            to=to+","+mail;
        }
        System.out.println("com.ZalleLio.Gen.NewMail.alertMail():  to address"+to);
         String squery3="select Rep_Code from RT_REPORT_REGISTER_M where Rep_Id="+repId;
        stat = con.createStatement();
        rs3=stat.executeQuery(squery3);
        String reportname="";
        while(rs3.next()){
            reportname=rs3.getString("Rep_Code");
        }
        String hostName = InetAddress.getLocalHost().getHostName();
        System.out.println("com.ZalleLio.Gen.NewMail.alertMail(): host name"+hostName);
        // The body names the version and report code and points to port 8084 on this machine's
        // host name.
        text="The  "+genversionno+" versoin of "+reportname+"  is generated Logon to http://"+hostName+":8084/../";

        mailhost=smtc.getCommonSelectedValue("select ServerIP from RT_BANK_PARAMETERS_M ");
        Properties props = System.getProperties();
         // System.getProperties returns the JVM-wide properties object, so this SMTP host setting
         // stays in effect for other code in the process.
         props.put("mail.smtp.host", mailhost);
         Session session = Session.getInstance(props, null);
         Message msg = new MimeMessage(session);

         msg.setFrom(new InternetAddress(from));
         msg.setRecipients(Message.RecipientType.TO,
                             InternetAddress.parse(to, false));
         msg.setSubject(subject);

         msg.setText(text);

         Transport.send(msg);
         System.out.println("\nMail was sent successfully.");
   }catch(Exception e){
       System.out.println("Exception raised when sending mail"+e.getMessage());

   }finally{
    releaseConnection();
   }
    }

}
