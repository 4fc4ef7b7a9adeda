package com.melvino.common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class MailSessionTest {
	static final String HOST = "127.0.0.1";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	GreenMail greenMail;
	int port;

	@Before
	public void start() throws Exception{
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		greenMail = new GreenMail(new ServerSetup(port, HOST, ServerSetup.PROTOCOL_SMTP));
		greenMail.setUser("sender@one.test", "sender", "secret");
		greenMail.start();
	}
	@After
	public void stop(){
		greenMail.stop();
	}
	@Test
	public void sendsWithAuthToEveryRecipient() throws Exception{
		File file = folder.newFile("note.txt");
		FileWriter writer = new FileWriter(file);
		writer.write("attached text");
		writer.close();
		MailSession.build(HOST, port, "sender", "secret", true).setSubject("Hi")
				.setContext("<b>body</b>").addAttachment("note.txt", file)
				.send(new String[]{"a@one.test", "b@two.test"});
		// one copy for each recipient
		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(2, messages.length);
		for(MimeMessage message: messages){
			assertEquals("Hi", message.getSubject());
			String whole = GreenMailUtil.getWholeMessage(message);
			assertTrue(whole, whole.contains("<b>body</b>"));
			assertTrue(whole, whole.contains("note.txt"));
			assertTrue(whole, whole.contains("attached text"));
		}
	}
	@Test(expected = MailException.class)
	public void wrongPasswordIsRefused(){
		MailSession.build(HOST, port, "sender", "wrong", true).setSubject("Hi").setContext("x")
				.send(new String[]{"a@one.test"});
	}
	@Test
	public void setPortAndSetAuthInfo(){
		MailSession.build(HOST).setPort(port).setAuthInfo("sender", "secret").setSubject("Hi")
				.setContext("x").send(new String[]{"a@one.test"});
		assertEquals(1, greenMail.getReceivedMessages().length);
	}
	@Test
	public void noRecipientOrNoSubjectThrows(){
		try{
			MailSession.build(HOST).setSubject("Hi").setContext("x").send(new String[0]);
			fail();
		}catch(MailException e){
		}
		try{
			MailSession.build(HOST).setContext("x").send(new String[]{"a@one.test"});
			fail();
		}catch(MailException e){
		}
	}
}
