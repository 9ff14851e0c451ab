/*
 * The AsyncTask steps run in a fixed order. onPreExecute on the UI thread shows a non-cancelable
 * progress dialog. doInBackground builds the SMTP properties and a Session and sends on a worker
 * thread. onPostExecute, back on the UI thread, closes the dialog and picks the toast from the
 * Boolean result. Only the constructor values and MailConfig feed the message, and like any
 * AsyncTask an instance can be executed once.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import reward.RewardModel.MailConfig;
import reward.RewardUtils.RewardUtil;

/**
 * Sends one HTML mail (to, cc, subject, body) through the SMTP server that MailConfig names,
 * signed in as MailConfig.EMAIL, off the main thread; tells the user whether it went.
 */
public class SendMail extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = SendMail.class.getSimpleName();

    /**
     * Used to show the progress dialog and the toast, so it has to be a context that can show a
     * dialog, such as an Activity.
     */
    private final Context mContext;
    private final String m_szEmail, m_szCc, m_szSubject, m_szMessage;
    private ProgressDialog m_Dialog;

    public SendMail(Context context, String email, String cc, String subject, String message) {
        this.mContext = context;
        this.m_szEmail = email;
        this.m_szCc = cc;
        this.m_szSubject = subject;
        this.m_szMessage = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        m_Dialog = RewardUtil.showProgressDialog(mContext, "Sending message…");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Properties props = new Properties();
        props.put(MailConfig.HOST_KEY, MailConfig.HOST_VALUE);
        props.put(MailConfig.SOCKET_FACTORY_PORT_KEY, MailConfig.SOCKET_FACTORY_PORT_VALUE);
        props.put(MailConfig.SOCKET_KEY, MailConfig.SOCKET_VALUE);
        props.put(MailConfig.AUTH_KEY, MailConfig.AUTH_VALUE);
        props.put(MailConfig.SMTP_PORT_KEY, MailConfig.SMTP_PORT_VALUE);

        // The Authenticator hands over MailConfig.EMAIL and PASSWORD when the SMTP transport asks
        // for a login.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(MailConfig.EMAIL, MailConfig.PASSWORD);
            }
        });
        try {
            MimeMessage mm = new MimeMessage(session);
            mm.setFrom(new InternetAddress(MailConfig.EMAIL));
            // A malformed to or cc address throws AddressException, which is a MessagingException,
            // so it ends in the catch and returns false, just like a failed send.
            mm.addRecipient(Message.RecipientType.TO, new InternetAddress(m_szEmail));
            mm.addRecipient(Message.RecipientType.CC, new InternetAddress(m_szCc));
            mm.setSubject(m_szSubject);
            // The body is sent as HTML in UTF-8, so the message string may carry markup.
            mm.setContent(m_szMessage, "text/html; charset=utf-8");
            Transport.send(mm);
            return true;
        } catch (MessagingException e) {
            Log.e(TAG, "Mail not sent", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        super.onPostExecute(sent);
        // Guarded so that a dialog that was never created, or is already closed, is skipped.
        if (m_Dialog != null && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
        Toast.makeText(mContext, sent ? "Message sent" : "Message not sent, please try again", Toast.LENGTH_LONG).show();
    }
}
