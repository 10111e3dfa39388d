/*
 * Lazily created singleton that wraps dom4j to build, read, parse and serialize XML Documents.
 * getDocument loads a file from a directory and a file name, first turning off external entity
 * resolution where the parser allows it. Read and parse failures are passed to
 * DefaultErrorListener and come back as null. ConvertToString turns a Document back into text.
 */
package my.function_library.HelperClass;

import android.text.TextUtils;

import java.io.File;

import my.function_library.HelperClass.Model.DefaultErrorListener;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.io.SAXReader;

/**
 * xml处理的帮助类
 */
@SuppressWarnings("unused")
public class XmlHelper {

    /**
     * Shared instance, created on the first getSington call.
     */
    private static XmlHelper xmlHelper = null;

    private XmlHelper() {

    }

    /**
     * 获取XmlHelper的单例
     * @return XmlHelper的单例
     */
    public static XmlHelper getSington() {
        if(xmlHelper == null)
            xmlHelper = new XmlHelper();
        return xmlHelper;
    }

    /**
     * 创建Document实例
     * @param xmlRootname xml的根名
     * @return 生成的Document实例
     */
    public Document createDocument(String xmlRootname) {
        // The new document holds only an empty root element with the given name.
        Document doc = DocumentHelper.createDocument();
        doc.addElement(xmlRootname);
        return doc;
    }

    /**
     * 从xml文件中获取Document对象
     * @param xmlPath xml文件的路径
     * @param xmlName xml文件名
     * @return Document对象
     */
    public Document getDocument(String xmlPath, String xmlName) {
        Document doc = null;
        // If either part is empty, null is returned without touching the file system.
        if(!TextUtils.isEmpty(xmlPath) && !TextUtils.isEmpty(xmlName)) {
            SAXReader reader = new SAXReader();
            // 禁止解析外部实体，解析器不支持时忽略
            try {
                // These standard SAX feature names stop the reader from loading external entities
                // referenced by the file. The empty catch lets reading go ahead if the parser
                // rejects a feature.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            File xmlFile = new File(xmlPath, xmlName);
            // A missing file also gives null, so callers cannot tell it apart from a parse
            // failure.
            if(xmlFile.exists()) {
                try {
                    doc = reader.read(xmlFile);
                } catch (Exception e) {
                    new DefaultErrorListener(e);
                }
            }
        }
        return doc;
    }

    /**
     * 使用xml字符串生成Document
     * @param xml xml字符串
     * @return Document实例
     */
    public Document parseText(String xml) {
        Document doc = null;
        try {
            // Malformed text raises DocumentException, which is caught and leaves the result null.
            doc = DocumentHelper.parseText(xml);
        } catch (DocumentException e) {
            new DefaultErrorListener(e);
        }
        return doc;
    }

    /**
     * 将Document对象转换成xml字符串
     * @param doc Document对象
     * @return xml字符串
     */
    public String ConvertToString(Document doc) {
        // doc must be non-null, so a null result from getDocument or parseText throws
        // NullPointerException here.
        return doc.asXML();
    }
}
