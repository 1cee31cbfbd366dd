/*
 * Checks TGlob's token substitution with a shared keyword table whose values may hold further
 * tokens. replaceToken is expected to resolve tokens nested, and includeFile to copy a template
 * file line by line through the same substitution.
 */
package com.evveza.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TGlobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Class maps to a value that itself holds #Prefix#, so one lookup cannot reach OrderDao.
     */
    private static Hashtable keywords() {
        Hashtable keywords = new Hashtable();
        keywords.put("Class", "#Prefix#Dao");
        keywords.put("Prefix", "Order");
        keywords.put("Pkg", "shop");
        return keywords;
    }

    @Test
    public void replaceTokenResolvesNestedTokensAndStopsAtUnknownFirstToken() {
        // #Class# becomes #Prefix#Dao, then OrderDao, for both places on the line.
        assertEquals("public class OrderDao extends OrderDao {",
                TGlob.replaceToken("public class #Class# extends #Class# {", keywords()));
        // The first token has no entry, so the whole line comes back unchanged and #Pkg# after it
        // is left too.
        assertEquals("#Unknown# #Pkg#", TGlob.replaceToken("#Unknown# #Pkg#", keywords()));
        assertEquals("no tokens", TGlob.replaceToken("no tokens", keywords()));
    }

    @Test
    public void includeFileWritesLinesWithTokensReplaced() throws Exception {
        File template = tmp.newFile("t.tmpl");
        Files.writeString(template.toPath(), "package #Pkg#;\nclass #Class# {}\n");
        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        TGlob.includeFile(pw, template.getPath(), keywords());
        pw.flush();
        // Each written line ends with TGlob.LINE_SEP, not the \n in the file.
        assertEquals("package shop;" + TGlob.LINE_SEP + "class OrderDao {}" + TGlob.LINE_SEP, out.toString());
    }
}
