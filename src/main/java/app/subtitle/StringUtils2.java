/*
 * Static text helpers that work independently of one another and keep no state between calls. They
 * cover file name classification, Base64 of UTF-8 text, script detection, moving line breaks,
 * cleaning and wrapping text, pinyin conversion, pattern checks, id strings, and packing bytes
 * into a zip archive returned as Base64. Every regular expression is compiled anew on each call.
 */
package app.subtitle;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Consts;

public final class StringUtils2 {

    /**
     * Whole-name pattern: at least one character, a dot, then one listed extension at the very
     * end; it is matched against the lowercased name.
     */
    private static String documentExtensionRegex = ".+\\.(txt|rtf|rtfd|md|utf|srt|ass|ssa|vtt|webvtt|sub|lrc|doc|docx|pages|html|js|css|class|php|py|cpp|atpj|xml|fcpxml|aep|aepx|prproj|fcpbundle|swf|jpg|jpeg|bmp|gif|png|ppt|pptx|key|csv|xls|xlsx|numbers|wps|pdf|psd|ttf|ttc|otf|otc|jar|zip|rar|tar|gz|bz2|7z|dmg|iso|pkg|exe|apk|ipa|dll|cmd|bat|sh|ini|prtl|etl|etl2|torrent)$";

    /**
     * 是否不是文档文件
     */
    public static boolean isNotDocumentFile(String filename) {
        // "a.SRT" lowercases to "a.srt" and matches, so the result is false. ".srt" has nothing
        // before the dot and "notes" has no dot, so both return true.
        return !filename.toLowerCase().matches(documentExtensionRegex);
    }

    /**
     * base64 编码
     */
    public static String encodeBase64Utf8(String text) {
        return new String(Base64.encodeBase64(text.getBytes(Consts.UTF_8)), Consts.UTF_8);
    }

    /**
     * base64 解码
     */
    public static String decodeBase64Utf8(String text) {
        return new String(Base64.decodeBase64(text.getBytes(Consts.UTF_8)), Consts.UTF_8);
    }

    /**
     * 是否包含中文/日文/韩文
     */
    public static boolean containsCjk(String text) {
        // find reports whether any single character from the listed ranges occurs anywhere in the
        // text; an empty string gives false.
        Pattern pattern = Pattern.compile("[\u3400-\u4db5\u4e00-\u9fa0\u9fa6-\u9fef\ud840\udc00-\ud896\uded6\ud896\udf00-\ud86d\udf34\ud86d\udf40-\ud86e\udc1d\ud86e\udc20-\ud873\udea1\ud873\udeb0-\ud87a\udfe0]", Pattern.CANON_EQ);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * 是否包含阿拉伯語
     */
    public static boolean containsArabic(String text) {
        Pattern pattern = Pattern.compile("[\u0600-\u06ff\u0750-\u077f\u08a0-\u08ff\ufb50-\ufdff\ufe70-\ufeff]", Pattern.CANON_EQ);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Replaces the first newline at or after index with replacement; when that newline is not
     * right at index, a new line is started at index, so the break moves there. "ab\ncd" with
     * index 1 and " " gives "a\nb cd"; with index 2 it gives "ab cd". Text with no newline from
     * index on is returned unchanged, and index must lie within 0 to length or substring throws.
     */
    public static String replaceNewlineAfter(String text, int index, String replacement) {
        if (!text.equals("") && text.contains("\n")) {
            String head = text.substring(0, index);
            String tail = text.substring(index);
            if (!tail.contains("\n")) {
                return text;
            }
            return tail.startsWith("\n") ? head + replacement + tail.substring(1) : head + (head.endsWith("\n") ? "" : "\n") + tail.substring(0, tail.indexOf("\n")) + replacement + tail.substring(tail.indexOf("\n") + 1);
        } else {
            return text;
        }
    }

    /**
     * Mirror of replaceNewlineAfter for the last newline before index. "ab\ncd" with index 3 and "
     * " gives "ab cd"; with index 4 it gives "ab c\nd", moving the break to index. Text with no
     * newline before index is returned unchanged.
     */
    public static String replaceNewlineBefore(String text, int index, String replacement) {
        if (!text.equals("") && text.contains("\n")) {
            String head = text.substring(0, index);
            String tail = text.substring(index);
            if (head.endsWith("\n")) {
                head = head.substring(0, head.length() - 1) + replacement;
                return head + tail;
            } else {
                if (!head.contains("\n")) {
                    return text;
                }
                head = head.substring(0, head.lastIndexOf("\n")) + replacement + head.substring(head.lastIndexOf("\n") + 1) + (tail.startsWith("\n") ? "" : "\n") + tail;
                return head;
            }
        } else {
            return text;
        }
    }

    /**
     * Carriage returns go first so CRLF text splits cleanly. Each kept line is trimmed and
     * followed by a newline: " a \r\n\r\nb" gives "a\nb\n", and all-blank text gives "".
     */
    public static String removeBlankLines(String text) {
        text = text.replace("\r", "");
        String[] lines = text.split("\n");
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < lines.length; ++i) {
            if (!lines[i].trim().equals("")) {
                builder.append(lines[i].trim()).append("\n");
            }
        }

        return builder.toString();
    }

    /**
     * Puts a newline after each delimiter except after the last part: "a,b,c" with "," gives
     * "a,\nb,\nc". Pattern.quote makes the delimiter literal, so "." splits only on dots. Empty
     * text gives "", and a blank or absent delimiter returns the text unchanged.
     */
    public static String breakAfterDelimiter(String text, String delimiter) {
        if (text.equals("")) {
            System.out.println("[StringUtil] split: no text");
            return "";
        } else if (delimiter.trim().equals("")) {
            return text;
        } else if (!text.contains(delimiter)) {
            System.out.println("[StringUtil] split: text doesn't contain split chars");
            return text;
        } else {
            String original = delimiter;
            text = text.replace("\r", "");
            String[] parts = text.split(Pattern.quote(original));
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < parts.length; ++i) {
                builder.append(parts[i]);
                if (!parts[i].endsWith(original) && i != parts.length - 1) {
                    builder.append(original).append("\n");
                }
            }

            return builder.toString();
        }
    }

    public static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs != null && (strLen = cs.length()) != 0) {
            for (int i = 0; i < strLen; ++i) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Converts Chinese characters to toneless pinyin, with ü written as v and syllables separated
     * by spaces; a bad format combination returns the input unchanged.
     */
    public static String wrapText(String text) {
        HanyuPinyinOutputFormat outputFormat;
        (outputFormat = new HanyuPinyinOutputFormat()).setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        try {
            return PinyinHelper.toHanYuPinyinString(text, outputFormat, " ", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return text;
        }
    }

    public static String normalizeLineEndings(String text) {
        // "\r\n" is replaced first so it becomes one newline rather than two; null is returned as
        // null.
        return text != null ? text.replace("\r\n", "\n").replace("\r", "\n") : text;
    }

    public static String stripControlChars(String text) {
        // Codes 0x00-0x03 and 0x09-0x0D, which include tab, line feed and carriage return, are
        // left intact.
        return text != null ? text.replaceAll("[\\x04-\\x08]", " ").replaceAll("[\\x0E-\\x1F]", " ") : text;
    }

    public static String wrapEveryFiftyChars(String text, int width, boolean flag) {
        // "." does not match line terminators, so counting restarts at each existing line break; a
        // trailing run shorter than 50 characters is left as is.
        return text.replaceAll("(.{" + 50 + "})", "$1\u21a9\n");
    }

    public static boolean isChinesePhoneNumber(String phoneNumber) {
        // Requires exactly 11 digits: a listed two- or three-digit prefix, then eight more digits.
        // "13812345678" matches, "12812345678" does not.
        String regex = "^((13[0-9])|(14[5-9])|(15[0-9])|(16[1|2|4|5|6|7])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        return phoneNumber.matches(regex);
    }

    /**
     * For non-null input, param must parse as an int or a NumberFormatException is thrown. The
     * result is the uppercase hex of a random base, a dash, the decimal sum of that base and the
     * number, and the suffix.
     */
    public static String generateSerialId(String param) {
        if (param == null) {
            return "F00000000NXU";
        } else {
            int number = Integer.parseInt(param);
            long base = (long) (Math.random() * 1.0E11D) + 316284978219L;
            String hex = Long.toHexString(base).toUpperCase();
            return hex + "-" + (base + (long) number) + "NXU";
        }
    }

    public static String zipToBase64(byte[] raw, String... fileNames) {
        // The password is "p" followed by all names joined, so names "a" and "b" give "pab"; only
        // the first name becomes the entry name.
        StringBuilder password = new StringBuilder();
        password.append("p");
        String[] names = fileNames;
        int count = fileNames.length;

        for (int i = 0; i < count; ++i) {
            String name = names[i];
            password.append(name);
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ZipOutputStream zos = new ZipOutputStream(baos, password.toString().toCharArray());
            ZipParameters parameters = new ZipParameters();
            parameters.setFileNameInZip(fileNames[0]);
            zos.putNextEntry(parameters);
            zos.write(raw);
            zos.closeEntry();
            zos.flush();
            zos.close();
            return Base64.encodeBase64String(baos.toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

}
