/*
 * Loads the bundled XML word list from a raw resource into an array of WordEntry objects, then
 * notifies registered listeners. LoadTerms reads the whole resource as UTF-8 and parses it with a
 * DOM builder. It builds one entry per item element from its word and meaning children and derives
 * a Wiktionary link from the word. Listeners added with AddListener are called synchronously, in
 * the order they were added, on the thread that called LoadTerms. They are called only after every
 * item has parsed.
 */
package com.obvalix.mywordsmith;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TermsLoader {

    public WordEntry[] terms = null;
    private ArrayList<TermsListener> listeners = new ArrayList<TermsListener>();

    private String ReadString(InputStream iStream, String sEncoding) throws IOException
    {
        return new String (ReadBytes(iStream),sEncoding);
    }

    private void NotifyListeners()
    {
        for (int i=0;i<listeners.size();i++)
            listeners.get(i).OnTermsLoaded();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, so the whole resource is held
     * in memory before parsing.
     */
    private byte[] ReadBytes(InputStream iStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int read;
        byte data[] = new byte[1024];
        while((read = iStream.read(data)) != -1) {
            buffer.write(data, 0, read);
        }
        return buffer.toByteArray();
    }

    public void AddListener(TermsListener listener)
    {
        listeners.add(listener);
    }

    public void LoadTerms()
    {
        // Cleared first, so a failure before the array exists leaves null. A failure partway
        // through the loop leaves the new array with null slots from the failing item onward.
        terms = null;
        InputStream input = MyApplication.appContext.getResources().openRawResource(R.raw.terms);
        try {
            String content = ReadString(input,"UTF-8");
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            InputSource iSource = new InputSource();
            iSource.setCharacterStream(new StringReader(content));
            Document doc = builder.parse(iSource);
            NodeList itemNodes = doc.getElementsByTagName("item");
            terms = new WordEntry[itemNodes.getLength()];
            for (int i=0;i<itemNodes.getLength();i++) {
                WordEntry entry = new WordEntry();
                Node item = itemNodes.item(i);
                NodeList values = item.getChildNodes();
                for (int j=0;j<values.getLength();j++) {
                    Node value = values.item(j);
                    // Only element children count, so whitespace text nodes between tags are
                    // skipped. A missing word or meaning keeps the empty default from WordEntry.
                    if (value instanceof Element) {
                        if (value.getNodeName().equalsIgnoreCase("word")) {
                            entry.title = value.getFirstChild().getNodeValue().toLowerCase(Locale.ENGLISH);
                        } else if(value.getNodeName().equalsIgnoreCase("meaning")) {
                            entry.summary = value.getFirstChild().getNodeValue();
                        }
                    }
                }
                entry.url = "https://en.m.wiktionary.org/wiki/" + entry.title.replace(" ","_").toLowerCase(Locale.ENGLISH).trim();
                terms[i] = entry;
            }
            NotifyListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try { input.close(); } catch (IOException ex) { ex.printStackTrace(); }
        }
    }
}
