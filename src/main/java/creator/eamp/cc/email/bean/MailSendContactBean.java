package creator.eamp.cc.email.bean;

/**
 * One recipient of a mail being written: the name shown on its chip, its address, and its type,
 * which picks the chip's colour (FlexMailBeanAdapter).
 */
public class MailSendContactBean {

    /** 收件人 */
    public static final int TYPE_RECEIVER = 2;
    /** 抄送人 */
    public static final int TYPE_COPY = 3;

    private String name;
    private String email;
    /**
     * This holds TYPE_RECEIVER or TYPE_COPY; nothing here checks the value.
     */
    private int mailType;

    public MailSendContactBean(String name, String email, int mailType) {
        this.name = name;
        this.email = email;
        this.mailType = mailType;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getMailType() {
        return mailType;
    }
}
