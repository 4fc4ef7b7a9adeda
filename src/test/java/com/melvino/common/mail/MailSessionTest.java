/*
 * Each test runs against a fresh local GreenMail SMTP server on a free port, with one account, and
 * sends through MailSession's chained calls: build, optional port, credentials or debug, subject,
 * body, attachments, then send to an array of recipients. The assertions read what the server
 * received: one copy per recipient, a UTF-8 body and attachment name kept intact, a debug trace on
 * System.out only when asked for, and MailException for a wrong password, no recipients or no
 * subject.
 */
package com.melvino.common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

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
		// Binding port 0 lets the operating system pick a free port; the socket is closed at once
		// so GreenMail can bind that same port.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		greenMail = new GreenMail(new ServerSetup(port, HOST, ServerSetup.PROTOCOL_SMTP));
		// The account the authenticated tests log in as: user "sender", password "secret".
		greenMail.setUser("sender@one.test", "sender", "secret");
		greenMail.start();
	}
	@After
	public void stop(){
		// A new server is made before each test, so the received-message counts asserted below
		// start from zero.
		greenMail.stop();
	}
	@Test
	public void sendsWithAuthToEveryRecipient() throws Exception{
		File file = folder.newFile("note.txt");
		FileWriter writer = new FileWriter(file);
		writer.write("attached text");
		writer.close();
		// The credentials match the account registered in start().
		MailSession.build(HOST, port, "sender", "secret", true).setSubject("Hi")
				.setContext("<b>body</b>").addAttachment("note.txt", file)
				.send(new String[]{"a@one.test", "b@two.test"});
		// one copy for each recipient
		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(2, messages.length);
		for(MimeMessage message: messages){
			assertEquals("Hi", message.getSubject());
			// The raw message text must hold the HTML body, the attachment's name and the file's
			// content.
			String whole = GreenMailUtil.getWholeMessage(message);
			assertTrue(whole, whole.contains("<b>body</b>"));
			assertTrue(whole, whole.contains("note.txt"));
			assertTrue(whole, whole.contains("attached text"));
		}
	}
	@Test
	public void nonAsciiBodyAndAttachmentNameArriveIntact() throws Exception{
		MailSession.build(HOST, port, null, null, false).setSubject("Hi").setContext("<b>中文 café</b>")
				.send(new String[]{"a@one.test"});
		// With no attachment the message has a single part, so getContent returns the body string
		// directly, and the Chinese and accented characters must compare equal.
		assertEquals("<b>中文 café</b>", greenMail.getReceivedMessages()[0].getContent());
		MailSession.build(HOST, port, null, null, false).setSubject("Hi").setContext("x")
				.addAttachment("说明.txt", folder.newFile("a.txt")).send(new String[]{"a@one.test"});
		// Index 1 because this is the test's second message; with an attachment the content is
		// multipart, and part 1 is the file.
		MimeMultipart mixed = (MimeMultipart)greenMail.getReceivedMessages()[1].getContent();
		// The file name may come back MIME-encoded, so it is decoded before comparing.
		assertEquals("说明.txt", MimeUtility.decodeText(mixed.getBodyPart(1).getFileName()));
	}
	@Test
	public void debugTraceOnlyWhenAsked(){
		// System.out is swapped to capture each send's output and restored in finally, so a
		// failing send cannot leave later tests writing into a buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream quiet = new ByteArrayOutputStream();
		ByteArrayOutputStream traced = new ByteArrayOutputStream();
		try{
			System.setOut(new PrintStream(quiet, true));
			MailSession.build(HOST, port, null, null, false).setSubject("Hi").setContext("x")
					.send(new String[]{"a@one.test"});
			System.setOut(new PrintStream(traced, true));
			MailSession.build(HOST, port, null, null, false).setDebug().setSubject("Hi").setContext("x")
					.send(new String[]{"a@one.test"});
		}finally{
			System.setOut(out);
		}
		// The captured text is the assertion message, so a failure shows what the undebugged send
		// printed.
		assertFalse(quiet.toString(), quiet.toString().contains("DEBUG"));
		assertTrue(traced.toString().contains("DEBUG"));
	}
	@Test(expected = MailException.class)
	public void wrongPasswordIsRefused(){
		// The registered password is "secret", so login is refused and send must report that as
		// MailException.
		MailSession.build(HOST, port, "sender", "wrong", true).setSubject("Hi").setContext("x")
				.send(new String[]{"a@one.test"});
	}
	@Test
	public void setPortAndSetAuthInfo(){
		// setPort and setAuthInfo must reach the server just as the port and credentials passed to
		// build do.
		MailSession.build(HOST).setPort(port).setAuthInfo("sender", "secret").setSubject("Hi")
				.setContext("x").send(new String[]{"a@one.test"});
		assertEquals(1, greenMail.getReceivedMessages().length);
	}
	@Test
	public void noRecipientOrNoSubjectThrows(){
		try{
			// An empty recipient array fails even with a subject and body set.
			MailSession.build(HOST).setSubject("Hi").setContext("x").send(new String[0]);
			fail();
		}catch(MailException e){
		}
		try{
			// Leaving out setSubject fails even with a recipient and a body.
			MailSession.build(HOST).setContext("x").send(new String[]{"a@one.test"});
			fail();
		}catch(MailException e){
		}
	}
}
