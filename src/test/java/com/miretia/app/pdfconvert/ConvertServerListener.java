package com.miretia.app.pdfconvert;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.nio.file.Files;

import convertserver.ConvertServer;

/**
 * Starts the conversion server stand-in from stubs/ before any test, on a free port of this
 * machine, and points AccountConstants.HOST at it through the setting convert.host.
 */
public class ConvertServerListener extends RunListener {
    private ConvertServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        server = new ConvertServer(0, Files.createTempDirectory("convert-server").toFile());
        server.start();
        System.setProperty("convert.host", server.url());
    }

    @Override
    public void testRunFinished(Result result) {
        server.stop();
    }
}
