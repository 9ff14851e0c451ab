package reward.RewardModel;

public class MailConfig {

     public static final String EMAIL = "noreply@mailer.example";
     public static final String PASSWORD = "YOUR_SMTP_PASSWORD";

    /**
     * Each key is paired by name with a value below, for a JavaMail session. Both ports are 465,
     * the implicit-TLS port that matches the SSL socket factory.
     */
    public static final String HOST_KEY = "mail.smtp.host";
    public static final String SOCKET_FACTORY_PORT_KEY = "mail.smtp.socketFactory.port";
    public static final String SOCKET_KEY = "mail.smtp.socketFactory.class";
    public static final String AUTH_KEY = "mail.smtp.auth";
    public static final String SMRT_PORT_KEY = "mail.smtp.port";

    public static final String HOST_VALUE = "smtp.mailer.example";
    public static final String SOCKET_FACTORY_PORT_VALUE = "465";
    public static final String SOCKET_VALUE = "javax.net.ssl.SSLSocketFactory";
    public static final String AUTH_VALUE = "true";
    public static final String SMRT_PORT_VALUE = "465";
}
