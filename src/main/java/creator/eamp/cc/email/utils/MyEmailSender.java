/*
 * Builds HTML e-mail messages for one mail account and either sends them over authenticated SMTP
 * or returns them unsent. The constructor takes the account and password and picks an SMTP host
 * from the account's domain. Setters then fill in the subject, sender name, recipients and body,
 * and addAttachment/addImage add file parts. All parts collect in one shared multipart.
 * saveToMimeMessage or sendEmail then copies attachment parts out of an optional source message,
 * appends the HTML body last and sets the multipart as the message content. The multipart is never
 * reset, so each such call on the same instance adds to the parts already there.
 */
package creator.eamp.cc.email.utils;

import com.sun.mail.imap.IMAPBodyPart;

import core.eamp.cc.base.utils.FileUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.email.bean.MailSendContactBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Extends Authenticator so sendEmail can pass the instance itself to Session.getInstance; the
 * session then asks getPasswordAuthentication for the account's credentials.
 */
public class MyEmailSender extends Authenticator {
    /**
     * Sender display name only; the sender address is always _user.
     */
    private String _from;
    private String _body;
    /**
     * Written to mail.smtp.port; set_port falls back to this value when given a blank string.
     */
    private String _port = "25";
    /**
     * Only ever written to mail.smtp.socketFactory.port, and no setter changes it.
     */
    private String _sport = "465";
    /**
     * Holds every part of the outgoing message in the order added: files and copied parts first,
     * with the HTML body appended last by the build methods.
     */
    private Multipart _multipart = new MimeMultipart();
    private String _host;
    private String _user;
    private String _pass;
    private ArrayList<MailSendContactBean> _ccs;
    private ArrayList<MailSendContactBean> _to;
    private String _subject;

    /**
     * Registers content handlers for these MIME types on the process-wide default command map, so
     * DataHandler can find a handler for HTML, plain text, multipart and message content when the
     * message is written.
     */
    private MyEmailSender() {
        MailcapCommandMap mc;
        mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);
    }

    /**
     * Picks the host by substring match on the account, checked in order. For an account in none
     * of the four domains, _host stays null until set_host is called with a value.
     */
    public MyEmailSender(String userAcount, String pass) {
        this();
        _user = userAcount;
        _pass = pass;
        if (userAcount.contains("@163.com")) {
            _host = "smtp.163.com";
        } else if (userAcount.contains("@qq.com")) {
            _host = "smtp.qq.com";
        } else if (userAcount.contains("@telecom-partner.example")) {
            _host = "smtp.telecom-partner.example";
        } else if (_user.contains("@vendor-corp.example")) {
            _host = "mail.vendor-corp.example";
        }
    }

    public void set_port(String _port) {
        if (!StrUtils.isBlank(_port))
            this._port = _port;
        else
            this._port = "25";
    }

    /**
     * A non-blank argument wins. Otherwise the host comes from the account's domain as in the
     * constructor, and for an unknown domain the previous host is kept.
     */
    public void set_host(String _host) {
        if (!StrUtils.isBlank(_host)) {
            this._host = _host;
        } else if (_user.contains("@163.com")) {
            this._host = "smtp.163.com";
        } else if (_user.contains("@qq.com")) {
            this._host = "smtp.qq.com";
        } else if (_user.contains("@telecom-partner.example")) {
            this._host = "smtp.telecom-partner.example";
        } else if (_user.contains("@vendor-corp.example")) {
            this._host = "mail.vendor-corp.example";
        }
    }

    /**
     * Builds the message without sending it: its session has no properties and no authenticator.
     * Returns null when the account or password is empty. A non-null argument supplies attachments
     * and inline parts, copied by the private addAttachment.
     */
    public MimeMessage saveToMimeMessage(MimeMessage mimeMessage) throws Exception {
        MimeMessage message = null;
        if (_user.equals("") || _pass.equals("")) {
            return message;
        }
        Properties props = new Properties();
        Session session = Session.getInstance(props);
        message = new MimeMessage(session);

        message.setFrom(new InternetAddress(_user, _from));
        if (_to != null && _to.size() > 0) {
            InternetAddress[] addressTo = new InternetAddress[_to.size()];
            for (int i = 0; i < _to.size(); i++) {
                MailSendContactBean mailSendContactBean = _to.get(i);
                if (mailSendContactBean != null) {
                    addressTo[i] = new InternetAddress(mailSendContactBean.getEmail(), mailSendContactBean.getName());
                }
            }
            message.setRecipients(MimeMessage.RecipientType.TO, addressTo);
        }
        if (_ccs != null && _ccs.size() > 0) {
            InternetAddress[] ccsAddressTo = new InternetAddress[_ccs.size()];
            for (int i = 0; i < _ccs.size(); i++) {
                MailSendContactBean mailSendContactBean = _ccs.get(i);
                if (mailSendContactBean != null) {
                    ccsAddressTo[i] = new InternetAddress(mailSendContactBean.getEmail(), mailSendContactBean.getName());
                }
            }
            message.setRecipients(MimeMessage.RecipientType.CC, ccsAddressTo);
        }
        message.setSubject(_subject);
        message.setSentDate(new Date());

        // The source message is walked as a Part, so its multipart tree is copied before the body
        // is added.
        if (mimeMessage != null)
            addAttachment(mimeMessage);

        // 添加邮件正文
        BodyPart messageBodyPart2 = new MimeBodyPart();
        // The body is always labelled as HTML in UTF-8, whatever text setBody was given.
        messageBodyPart2.setContent(_body, "text/html; charset=utf-8");
        _multipart.addBodyPart(messageBodyPart2);

        // X-Priority 1 marks the message as highest priority for clients that read this header.
        message.setHeader("X-Priority", "1");
        message.setContent(_multipart);
        return message;
    }

    /**
     * Returns false without any network call when the account or password is empty or there is no
     * TO recipient. Otherwise it builds the same message as saveToMimeMessage on an authenticated
     * session and returns true once Transport.send returns; send failures surface as exceptions,
     * not as false.
     */
    public boolean sendEmail(MimeMessage mimeMessage) throws Exception {
        Properties props = _setProperties();
        // With this instance as authenticator, the session calls getPasswordAuthentication when
        // SMTP authentication is required.
        Session session = Session.getInstance(props, this);
        if (_user.equals("") || _pass.equals("") || _to == null || _to.size() <= 0) {
            return false;
        }
        MimeMessage msg = new MimeMessage(session);

        msg.setFrom(new InternetAddress(_user, _from));
        if (_to != null && _to.size() > 0) {
            InternetAddress[] addressTo = new InternetAddress[_to.size()];
            for (int i = 0; i < _to.size(); i++) {
                MailSendContactBean mailSendContactBean = _to.get(i);
                if (mailSendContactBean != null) {
                    addressTo[i] = new InternetAddress(mailSendContactBean.getEmail(), mailSendContactBean.getName());
                }
            }
            msg.setRecipients(MimeMessage.RecipientType.TO, addressTo);
        }
        if (_ccs != null && _ccs.size() > 0) {
            InternetAddress[] ccsAddressTo = new InternetAddress[_ccs.size()];
            for (int i = 0; i < _ccs.size(); i++) {
                MailSendContactBean mailSendContactBean = _ccs.get(i);
                if (mailSendContactBean != null) {
                    ccsAddressTo[i] = new InternetAddress(mailSendContactBean.getEmail(), mailSendContactBean.getName());
                }
            }
            msg.setRecipients(MimeMessage.RecipientType.CC, ccsAddressTo);
        }
        msg.setSubject(_subject);
        msg.setSentDate(new Date());

        if (mimeMessage != null)
            addAttachment(mimeMessage);

        // 添加邮件正文
        BodyPart messageBodyPart2 = new MimeBodyPart();
        messageBodyPart2.setContent(_body, "text/html; charset=utf-8");
        _multipart.addBodyPart(messageBodyPart2);

        msg.setHeader("X-Priority", "1");
        msg.setContent(_multipart);
        Transport transport = session.getTransport();
        transport.connect(_host, _user, _pass);
        // Transport.send is static and opens its own connection from the session's properties and
        // authenticator, apart from the transport connected on the line above.
        Transport.send(msg);
        transport.close();
        return true;
    }

    /**
     * Copies attachment and inline parts from a source message into _multipart. Text parts are
     * left out, because the new HTML body takes their place.
     */
    private void addAttachment(Part part) throws Exception {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            int count = multipart.getCount();
            for (int i = 0; i < count; ++i) {
                // The cast needs the source message to come from an IMAP store; a part of any
                // other class throws ClassCastException.
                IMAPBodyPart bodypart = (IMAPBodyPart) multipart.getBodyPart(i);
                String dispostion = bodypart.getDisposition();
                String conType = bodypart.getContentType();
                // Example: a part with disposition attachment and no Content-ID is copied with its
                // file name. An inline image/png part with a Content-ID goes to the next branch
                // and keeps that ID, so cid references in the body still point at it.
                if (dispostion != null
                        && bodypart.getContentID() == null
                        && dispostion.equals(Part.ATTACHMENT)) {
                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    messageBodyPart.setDataHandler(bodypart.getDataHandler());
                    messageBodyPart.setFileName(bodypart.getFileName());
                    _multipart.addBodyPart(messageBodyPart);
                } else if (conType.toLowerCase().contains("application")
                        || conType.toLowerCase().contains("name")
                        || conType.toLowerCase().contains("image")) {
                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    messageBodyPart.setDataHandler(bodypart.getDataHandler());
                    messageBodyPart.setContentID(bodypart.getContentID());
                    _multipart.addBodyPart(messageBodyPart);
                } else if (conType.toLowerCase().contains("related")) {
                    addAttachment(bodypart);
                }
            }
        }
    }

    /**
     * Adds a local file as an attachment, named from the path by FileUtil. FileDataSource reads
     * the file only when the message is written, so a missing file fails at send or save time.
     */
    public void addAttachment(String filename) throws Exception {
        BodyPart messageBodyPart = new MimeBodyPart();
        DataSource source = new FileDataSource(filename);
        String attachName = FileUtil.getFileNameByAbsolutePath(filename);
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setFileName(attachName);
        _multipart.addBodyPart(messageBodyPart);
    }


    /**
     * Unlike addAttachment(String), sets no file name, so the part carries the file data with a
     * Content-ID header instead.
     */
    public void addImage(String filename) throws Exception {
        MimeBodyPart messageBodyPart = new MimeBodyPart();
        DataSource source = new FileDataSource(filename);
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setContentID("");
        _multipart.addBodyPart(messageBodyPart);
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        // Returns the account and password given to the constructor; the session calls this during
        // SMTP login.
        return new PasswordAuthentication(_user, _pass);
    }

    /**
     * Builds the SMTP session settings: authentication on, STARTTLS enabled, host and port from
     * the fields, and the socket factory port from _sport.
     */
    private Properties _setProperties() {
        Properties props = new Properties();
        props.put("mail.smtp.host", _host);
        props.put("mail.debug", "false");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.setProperty("mail.transport.protocol", "smtp");
        props.put("mail.smtp.port", _port);
        props.put("mail.smtp.socketFactory.port", _sport);
        return props;
    }

    public void setBody(String _body) {
        this._body = _body;
    }

    public void set_to(ArrayList<MailSendContactBean> _to) {
        this._to = _to;
    }

    public void set_ccs(ArrayList<MailSendContactBean> _ccs) {
        this._ccs = _ccs;
    }

    public void set_from(String _from) {
        this._from = _from;
    }

    public void set_subject(String _subject) {
        this._subject = _subject;
    }
}
