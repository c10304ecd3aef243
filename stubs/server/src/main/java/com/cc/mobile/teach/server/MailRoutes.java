package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;

import java.time.OffsetDateTime;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Paths of the mail part, and the campus mail server the mail screens talk to: a GreenMail
 * server (SMTP and IMAP, no TLS) on 127.0.0.1, started with the stand-in on free ports.
 * - GET /app/v1/emails/config: the mail settings the mailbox sign-in offers, one per mail domain of
 *   the data file's users: {emailName "@domain", serverName, emailReceiveHost, emailReveivePort,
 *   emailSsl, emailSendHost, emailSendPort}, naming this GreenMail.
 * Mailboxes: every user with an email, signing in with that address and the user's password;
 * each has INBOX and the folders the app lists, "已发送" and "草稿箱". The collection "mails"
 * {id, from, fromName, to, subject, html, date, attachmentName, attachmentText} is delivered to
 * the INBOX of "to". Both are made from the data when the app first asks for the mail settings
 * (the mailbox sign-in does, before anything signs in to the mail server).
 */
public final class MailRoutes implements Routes {

    private static final String HOST = "127.0.0.1";
    private static GreenMail greenMail;
    private static boolean seeded;

    @Override
    public void register(Router r) {
        start();
        r.get("/app/v1/emails/config", MailRoutes::config);
    }

    private static synchronized void start() {
        if (greenMail != null) return;
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, HOST, ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, HOST, ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        greenMail.start();
        Runtime.getRuntime().addShutdownHook(new Thread(greenMail::stop));
        TeachServer.log("mail smtp " + HOST + ":" + greenMail.getSmtp().getPort()
                + "  imap " + HOST + ":" + greenMail.getImap().getPort());
    }

    /** Makes the mailboxes of the users and delivers the seed mail, once. */
    private static synchronized void seed(Store data) throws Exception {
        if (seeded) return;
        seeded = true;
        Session session = Session.getInstance(new Properties());
        for (JsonObject u : data.find("users", u -> Store.str(u, "email") != null && Store.str(u, "password") != null)) {
            String email = Store.str(u, "email"), password = Store.str(u, "password");
            greenMail.setUser(email, email, password);
            jakarta.mail.Store store = session.getStore("imap");
            store.connect(HOST, greenMail.getImap().getPort(), email, password);
            for (String folder : new String[]{"已发送", "草稿箱"}) {
                Folder f = store.getFolder(folder);
                if (!f.exists()) f.create(Folder.HOLDS_MESSAGES);
            }
            store.close();
        }
        for (JsonObject m : data.find("mails", m -> true)) {
            GreenMailUser to = greenMail.getUserManager().getUserByEmail(Store.str(m, "to"));
            if (to != null) to.deliver(message(session, m));
        }
    }

    private static MimeMessage message(Session session, JsonObject m) throws Exception {
        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(Store.str(m, "from"), Store.str(m, "fromName"), "UTF-8"));
        msg.setRecipients(Message.RecipientType.TO, Store.str(m, "to"));
        msg.setSubject(Store.str(m, "subject"), "UTF-8");
        String date = Store.str(m, "date");
        msg.setSentDate(date == null ? new Date() : Date.from(OffsetDateTime.parse(date).toInstant()));
        MimeMultipart body = new MimeMultipart();
        MimeBodyPart html = new MimeBodyPart();
        html.setContent(Store.str(m, "html"), "text/html; charset=utf-8");
        body.addBodyPart(html);
        if (Store.str(m, "attachmentName") != null) {
            MimeBodyPart file = new MimeBodyPart();
            file.setText(Store.str(m, "attachmentText"), "UTF-8");
            file.setFileName(MimeUtility.encodeText(Store.str(m, "attachmentName"), "UTF-8", null));
            file.setDisposition(MimeBodyPart.ATTACHMENT);
            body.addBodyPart(file);
        }
        msg.setContent(body);
        msg.saveChanges();
        return msg;
    }

    /** One setting per mail domain of the users, in the order the users come. */
    private static Object config(Call c) throws Exception {
        seed(c.server.store());
        JsonArray out = new JsonArray();
        Set<String> domains = new LinkedHashSet<>();
        for (JsonObject u : c.server.store().find("users", u -> Store.str(u, "email") != null && Store.str(u, "email").contains("@"))) {
            domains.add(Store.str(u, "email").substring(Store.str(u, "email").indexOf('@')));
        }
        for (String domain : domains) {
            JsonObject o = new JsonObject();
            o.addProperty("emailName", domain);
            o.addProperty("serverName", domain.substring(1));
            o.addProperty("emailReceiveHost", HOST);
            o.addProperty("emailReveivePort", String.valueOf(greenMail.getImap().getPort()));
            o.addProperty("emailSsl", "0");
            o.addProperty("emailSendHost", HOST);
            o.addProperty("emailSendPort", String.valueOf(greenMail.getSmtp().getPort()));
            out.add(o);
        }
        return out;
    }
}
