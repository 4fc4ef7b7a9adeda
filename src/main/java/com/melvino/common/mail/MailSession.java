/*
 * Builds and sends one e-mail, with optional file attachments, through JavaMail. A static build
 * method creates the instance, either from given Properties or from host, port and credentials.
 * Chained setters then fill in those properties, the subject, the body and the attachment list.
 * send makes a Session from the properties, assembles a MimeMessage with Spring's
 * MimeMessageHelper and passes it to Transport. It requires recipients and a subject, and rethrows
 * mail and encoding failures as MailException.
 */
package com.melvino.common.mail;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.javamail.MimeMessageHelper;

public class MailSession {
	public final static String DEFAULT_ENCODING = "ISO-8859-1";
	public final static int DEFAULT_PORT = 25;
	
	enum MailType {
		IMAP, SMTP, POP3;
	}
	
	/**
	 * Pairs the name shown for an attachment with the file whose contents are sent.
	 */
	class Attachment{
		String filename;
		File file;
		public Attachment(String filename,File file){
			this.filename = filename;
			this.file = file;
		}
	}
	
	/**
	 * When this list is not empty, send builds a multipart message.
	 */
	private List<Attachment> attachments = new ArrayList<Attachment>();
	private String context;// 邮件内容
	private String subject;// 邮件主题
	private String encoding = DEFAULT_ENCODING;// 字符编码
	
	/**
	 * Shared by the builders, the setters and send: the Session takes its host, port, auth and
	 * debug settings from it, and the authenticator reads the user and password from it.
	 */
	private Properties props = null; // 系统属性
	
	private MailSession(Properties props){
		this.props = props;
	}
	public static MailSession build(Properties props){
		return new MailSession(props);
	}
	/**
	 * User and password are stored whenever they are given. Port is stored as an Integer, not a
	 * String.
	 */
	public static MailSession build(String host, int port, String user, String password, boolean auth) {
		Properties props = new Properties();
		props.put("mail.host", host); // 设置邮件服务器
		props.put("mail.smtp.port", port); // 设置端口
		if(user!=null){
			props.put("mail.user", user);
		}
		if(password!=null){
			props.put("mail.password", password);
		}
		props.put("mail.smtp.auth", auth);// 向服务器进行身份认证
		props.put("mail.debug", false);
		return new MailSession(props);
	}
	/**
	 * Uses port 25, no credentials and no authentication.
	 */
	public static MailSession build(String host) {
		return build(host, DEFAULT_PORT, null, null, false);
	}
	public MailSession setPort(int port) {
		props.put("mail.smtp.port", port); // 设置端口
		return this;
	}
	/**
	 * Also turns authentication on, so calling this alone is enough to get an authenticated send.
	 */
	public MailSession setAuthInfo(String user,String password) {
		props.put("mail.user", user);
		props.put("mail.password", password);
		props.put("mail.smtp.auth", true);// 向服务器进行身份认证
		return this;
	}
	public MailSession setDebug() {
		props.put("mail.debug", true);
		return this;
	}
	public MailSession addAttachment(String filename, File file){
		attachments.add(new Attachment(filename, file));
		return this;
	}
	public MailSession setContext(String context){
		this.context = context;
		return this;
	}
	public MailSession setSubject(String subject){
		this.subject = subject;
		return this;
	}
	// re-reads the platform-default bytes of the string in the configured encoding
	private String encodeString(String str) throws UnsupportedEncodingException{
		return new String(str.getBytes(), encoding);
	}
	/**
	 * Recipients and a subject are checked first. The body must be set as well, because
	 * encodeString calls getBytes on it.
	 */
	public void send(String[] mailto){
		if(mailto==null||mailto.length==0){
			throw new MailException("请设置收件人！");
		}
		if(subject==null){
			throw new MailException("请邮件标题！");
		}
		Authenticator authenticator = new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication(){
                // Credentials are read only when the server asks for them, so values set by
                // setAuthInfo after build are used.
                return new PasswordAuthentication(props.getProperty("mail.user"), props.getProperty("mail.password"));
            }
		};
		Session session = Session.getInstance(props, authenticator);
		// Debug output follows mail.debug, which build sets to false and setDebug to true.
		session.setDebug(Boolean.valueOf(String.valueOf(props.get("mail.debug"))));
		
		try{
			MimeMessage mm = new MimeMessage(session);
			MimeMessageHelper mmh = null;
			// The plain helper cannot take attachments, so the multipart form is used only when
			// there are some.
			if(attachments.isEmpty()){
				mmh = new MimeMessageHelper(mm);
			}else{
				mmh = new MimeMessageHelper(mm, true);
			}
            mmh.setTo(mailto);
            mmh.setSubject(subject);
            mmh.setSentDate(new Date());
            // The true flag sends the body as HTML.
            mmh.setText(encodeString(context), true);
            for(Attachment attachment: attachments){
            	// JavaMail encodes the file name itself, so it is not passed through encodeString.
            	mmh.addAttachment(attachment.filename, attachment.file);
            }
            
            // Connects using the session's properties and authenticator, sends to every recipient
            // set above, then closes the connection.
            Transport.send(mm);
            return;
		} catch (AddressException e){
			throw new MailException(e);
		} catch (MessagingException e) {
			throw new MailException(e);
		} catch (UnsupportedEncodingException e){
			throw new MailException(e);
		}
	}
}
