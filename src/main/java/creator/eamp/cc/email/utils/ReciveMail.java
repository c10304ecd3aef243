/*
 * Reads one received MIME message. The header getters return formatted strings at once, while the
 * body, inline-image and attachment walks recurse through nested multiparts and collect results in
 * fields of the instance. getMailContentAndIsContainAttch or getMailContentByText fills what
 * getBodyText and getContentId read back, and isContainAttch fills the list that getAttachNames
 * returns; these walks append, so calling one twice on the same instance adds its results again.
 * setDateformate and setSaveAttchPath have to run before getSendDate and the save methods that use
 * them.
 */
package creator.eamp.cc.email.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;

/**
 * 解析一封收到的邮件：发件人、收件人、主题、日期、正文、附件和正文中的图片（cid）。
 */
public class ReciveMail {

    private final MimeMessage mimeMessage;
    private final StringBuilder bodytext = new StringBuilder();
    private final List<Map<String, String>> attachNames = new ArrayList<>();
    private final List<String> contentIds = new ArrayList<>();
    private String dateformate = "yy-MM-dd HH:mm";
    /**
     * saveFile creates the target's parent directories when they are missing.
     */
    private String saveAttchPath = "";

    public ReciveMail(MimeMessage mimeMessage) {
        this.mimeMessage = mimeMessage;
    }

    public void setDateformate(String dateformate) {
        this.dateformate = dateformate;
    }

    public void setSaveAttchPath(String saveAttchPath) {
        this.saveAttchPath = saveAttchPath;
    }

    /**
     * 发件人，格式为 "姓名;地址"；没有姓名时姓名用地址。
     */
    public String getFrom() throws MessagingException {
        Address[] from = mimeMessage.getFrom();
        // With no From header the result is the bare separator ";"; when there are several
        // senders, only the first one is used.
        if (from == null || from.length == 0) {
            return ";";
        }
        InternetAddress address = (InternetAddress) from[0];
        String personal = address.getPersonal();
        // When there is no display name, the address appears on both sides of the semicolon.
        return (personal == null ? address.getAddress() : personal) + ";" + address.getAddress();
    }

    /**
     * 收件人（"TO"）或抄送人（"CC"），格式为 "姓名<地址>"，多人用逗号分开；没有时为空串。
     */
    public String getMailAddress(String type) throws MessagingException {
        // Any type other than "CC", in any letter case, reads the TO recipients.
        Address[] addresses = "CC".equalsIgnoreCase(type)
                ? mimeMessage.getRecipients(Message.RecipientType.CC)
                : mimeMessage.getRecipients(Message.RecipientType.TO);
        StringBuilder out = new StringBuilder();
        if (addresses != null) {
            for (Address a : addresses) {
                InternetAddress address = (InternetAddress) a;
                String personal = address.getPersonal();
                if (out.length() > 0) {
                    out.append(",");
                }
                // A recipient with no display name still gets angle brackets, so the entry is just
                // "<address>".
                out.append(personal == null ? "" : personal).append("<").append(address.getAddress()).append(">");
            }
        }
        return out.toString();
    }

    public String getSubject() throws MessagingException {
        String subject = mimeMessage.getSubject();
        return subject == null ? "" : subject;
    }

    public String getSendDate() throws MessagingException {
        Date date = mimeMessage.getSentDate();
        // Falls back to the received date when no sent date is set.
        if (date == null) {
            date = mimeMessage.getReceivedDate();
        }
        // Formats with the dateformate pattern (default yy-MM-dd HH:mm) in the Chinese locale.
        return date == null ? "" : new SimpleDateFormat(dateformate, Locale.CHINA).format(date);
    }

    /**
     * 邮件是否已读过（带有 SEEN 标记）。
     */
    public boolean isNew() throws MessagingException {
        return mimeMessage.getFlags().contains(Flags.Flag.SEEN);
    }

    /**
     * 是否带附件；同时记下每个附件的名称和大小（见 {@link #getAttachNames()}）。
     */
    public boolean isContainAttch(Part part) throws MessagingException, IOException {
        boolean contains = false;
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                // Uses |= rather than stopping at the first hit, so every attachment in the tree
                // is recorded, not just the first one.
                contains |= isContainAttch(multipart.getBodyPart(i));
            }
        } else if (part.isMimeType("message/rfc822")) {
            contains = isContainAttch((Part) part.getContent());
        } else if (isAttachment(part)) {
            Map<String, String> attach = new HashMap<>();
            attach.put("attachName", getFileName(part));
            // JavaMail reports -1 when a size is unknown; that is stored as 0, which is formatted
            // as "0B".
            attach.put("attachSize", getFormatSize(part.getSize() < 0 ? 0 : part.getSize()));
            attachNames.add(attach);
            contains = true;
        }
        return contains;
    }

    public List<Map<String, String>> getAttachNames() {
        return attachNames;
    }

    /**
     * 取正文：有 html 时用 html，否则用纯文本；同时记下正文中图片的 Content-ID。
     */
    public void getMailContentAndIsContainAttch(Part part) throws MessagingException, IOException {
        // HTML is preferred; only when there is no non-attachment text/html part does it look for
        // text/plain.
        String html = findText(part, "text/html");
        if (html != null) {
            bodytext.append(html);
        } else {
            getMailContentByText(part);
        }
    }

    /**
     * 只取纯文本正文。
     */
    public void getMailContentByText(Part part) throws MessagingException, IOException {
        String text = findText(part, "text/plain");
        if (text != null) {
            bodytext.append(text);
        }
    }

    /**
     * Depth-first search that returns the first non-attachment part of the given type. As a side
     * effect, it records the Content-ID of every image part it passes.
     */
    private String findText(Part part, String mimeType) throws MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            String found = null;
            for (int i = 0; i < multipart.getCount(); i++) {
                String text = findText(multipart.getBodyPart(i), mimeType);
                // The loop keeps visiting later parts after a match, so their image Content-IDs
                // are still recorded; only the first text found is returned.
                if (found == null) {
                    found = text;
                }
            }
            return found;
        }
        if (part instanceof MimePart && ((MimePart) part).getContentID() != null
                && part.isMimeType("image/*")) {
            contentIds.add(((MimePart) part).getContentID());
        }
        // Attachments of a text type, such as an attached text file, are skipped so that they do
        // not become the body.
        if (part.isMimeType(mimeType) && !isAttachment(part)) {
            return String.valueOf(part.getContent());
        }
        return null;
    }

    public String getBodyText() {
        return bodytext.toString();
    }

    /**
     * 正文中图片的 Content-ID，逗号分开。
     */
    public String getContentId() {
        StringBuilder out = new StringBuilder();
        for (String id : contentIds) {
            if (out.length() > 0) {
                out.append(",");
            }
            out.append(id);
        }
        return out.toString();
    }

    /**
     * 把名为 assignFileName 的附件存到附件目录，存的过程中报告进度（0-100）。
     */
    public void saveAttchMent(Part part, String assignFileName, EmailDownListener listener)
            throws MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                saveAttchMent(multipart.getBodyPart(i), assignFileName, listener);
            }
        } else if (part.isMimeType("message/rfc822")) {
            saveAttchMent((Part) part.getContent(), assignFileName, listener);
        } else if (isAttachment(part) && getFileName(part).equals(assignFileName)) {
            // new File(assignFileName).getName() keeps only the last path segment, so the file is
            // written directly inside saveAttchPath. Parts are matched by decoded file name; each
            // part with that name is saved to the same file in turn.
            saveFile(part.getInputStream(), new File(saveAttchPath, new File(assignFileName).getName()), part.getSize(),
                    assignFileName, listener);
        }
    }

    /**
     * 把 Content-ID 为 cid（"cid:" 开头）的图片存为 图片目录/cid_xxx.jpg，正文里的 img 用它替换。
     */
    public void saveImage(Part part, String cid) throws MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                saveImage(multipart.getBodyPart(i), cid);
            }
        } else if (part instanceof MimePart && ((MimePart) part).getContentID() != null) {
            // Angle brackets around the Content-ID are removed before comparing. For example,
            // Content-ID "<img1>" matches cid "cid:img1", and the file is named cid_img1.jpg
            // because ':' and '/' become '_'. No listener is passed, so saving an image reports no
            // progress.
            String id = ((MimePart) part).getContentID().replace("<", "").replace(">", "");
            if (cid.replaceFirst("^cid:", "").equals(id)) {
                saveFile(part.getInputStream(), new File(saveAttchPath, cid.replace(":", "_").replace("/", "_") + ".jpg"),
                        part.getSize(), cid, null);
            }
        }
    }

    private void saveFile(InputStream in, File file, int size, String name, EmailDownListener listener)
            throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // try-with-resources closes the part's input stream as well as the file, even when a write
        // fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null && size > 0) {
                    // Progress is capped at 99 while copying, and 100 is sent only after both
                    // streams are closed. For example, size 1000 with 500 bytes copied gives
                    // 500*100/1000 = 50; the long product keeps large parts from overflowing. When
                    // size is 0 or less, no progress is sent during the copy.
                    listener.onEmailDownPorgress((int) Math.min(99, done * 100 / size), name);
                }
            }
        }
        if (listener != null) {
            listener.onEmailDownPorgress(100, name);
        }
    }

    /**
     * A part is an attachment when its disposition is attachment, or when it is inline with a file
     * name but no Content-ID. Inline parts that have a Content-ID stay body images.
     */
    private static boolean isAttachment(Part part) throws MessagingException {
        String disposition = part.getDisposition();
        return Part.ATTACHMENT.equalsIgnoreCase(disposition)
                || (Part.INLINE.equalsIgnoreCase(disposition) && part.getFileName() != null
                && !(part instanceof MimePart && ((MimePart) part).getContentID() != null));
    }

    private static String getFileName(Part part) throws MessagingException, UnsupportedEncodingException {
        String name = part.getFileName();
        // Encoded-word names are decoded, and a part without a file name gets an empty string.
        return name == null ? "" : MimeUtility.decodeText(name);
    }

    /**
     * 把字节数写成 "12.5KB" 这样的文字。
     */
    public static String getFormatSize(double size) {
        // The "0.##" pattern keeps at most two decimals and drops trailing zeros. For example,
        // 1000 gives 1000B, 1536 gives 1.5KB and 1048576 gives 1MB.
        DecimalFormat format = new DecimalFormat("0.##");
        if (size < 1024) {
            return format.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024 / 1024) + "MB";
        }
        return format.format(size / 1024 / 1024 / 1024) + "GB";
    }

    /**
     * {@link #getFormatSize(double)} 的反向：把 "12.5KB" 这样的文字换回字节数；读不出时为 0。
     */
    public static double getAttchSizeWithB(String size) {
        if (size == null) {
            return 0;
        }
        String text = size.trim().toUpperCase(Locale.ENGLISH);
        // Text with no known unit suffix, including a plain "B", is read as bytes.
        double unit = 1;
        if (text.endsWith("GB")) {
            unit = 1024d * 1024 * 1024;
        } else if (text.endsWith("MB")) {
            unit = 1024d * 1024;
        } else if (text.endsWith("KB")) {
            unit = 1024d;
        }
        try {
            // All letters are removed before parsing, so "12.5KB" becomes 12.5 and the method
            // returns 12.5 * 1024 = 12800.
            return Double.parseDouble(text.replaceAll("[A-Z]", "")) * unit;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
