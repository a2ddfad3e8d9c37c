/*
 * Extracts the file name and extension from a Content-Disposition header. Both getters return ""
 * rather than null when the header is null or has no usable name.
 */
package com.bramelix.efairy.utils;

/**
 * 解析 Content-Disposition 中的文件名
 */
public class FileDispositionFormat {

    public static String getFileName(String contentDisposition) {
        if (contentDisposition == null) {
            return "";
        }
        // The filename*= form wins over filename= wherever it appears, which is why there are two
        // passes. For `attachment; filename="a.txt"; filename*=UTF-8''b.txt` the result is b.txt.
        for (String part : contentDisposition.split(";")) {
            part = part.trim();
            if (part.startsWith("filename*=")) {
                String value = part.substring("filename*=".length());
                int i = value.indexOf("''");
                // The part before '' is charset and language; the rest is returned as it stands.
                // Without '' the whole value is returned.
                return i >= 0 ? value.substring(i + 2) : value;
            }
        }
        for (String part : contentDisposition.split(";")) {
            part = part.trim();
            if (part.startsWith("filename=")) {
                // Quotes are stripped: `filename="report.pdf"` gives report.pdf.
                return part.substring("filename=".length()).replace("\"", "");
            }
        }
        return "";
    }

    public static String getFileExt(String contentDisposition) {
        String name = getFileName(contentDisposition);
        // Only the text after the last dot counts: a.tar.gz gives gz, and a name with no dot gives
        // "".
        int i = name.lastIndexOf('.');
        return i >= 0 ? name.substring(i + 1) : "";
    }
}
