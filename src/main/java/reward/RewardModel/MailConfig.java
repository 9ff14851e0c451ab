package reward.RewardModel;

public class MailConfig {

     public static final String EMAIL = "noreply@mailer.example";
     public static final String PASSWORD = "YOUR_SMTP_PASSWORD";

    /**
     * Each key is paired by name with a value below, for a JavaMail session. Both ports are the same
     * (465 by default), the implicit-TLS port that matches the SSL socket factory.
     */
    public static final String HOST_KEY = "mail.smtp.host";
    public static final String SOCKET_FACTORY_PORT_KEY = "mail.smtp.socketFactory.port";
    public static final String SOCKET_KEY = "mail.smtp.socketFactory.class";
    public static final String AUTH_KEY = "mail.smtp.auth";
    public static final String SMTP_PORT_KEY = "mail.smtp.port";

    // The system properties "reward.mail.host", "reward.mail.port" and "reward.mail.socketFactory" point these at
    // another server (a test server; javax.net.SocketFactory there for plain SMTP).
    public static final String HOST_VALUE = System.getProperty("reward.mail.host", "smtp.mailer.example");
    public static final String SOCKET_FACTORY_PORT_VALUE = System.getProperty("reward.mail.port", "465");
    public static final String SOCKET_VALUE = System.getProperty("reward.mail.socketFactory", "javax.net.ssl.SSLSocketFactory");
    public static final String AUTH_VALUE = "true";
    public static final String SMTP_PORT_VALUE = SOCKET_FACTORY_PORT_VALUE;
}
