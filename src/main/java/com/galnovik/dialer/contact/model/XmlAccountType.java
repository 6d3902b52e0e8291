/*
 * Builds an account type from the contacts-structure XML that a package declares as service
 * metadata. The static initializer looks up the internal ContactsDataKind attribute ids by
 * reflection. The constructor finds the first service that carries the metadata and checks the
 * root element. It then turns each direct ContactsDataKind child into a DataKind whose attributes
 * are read through those ids. Any failure is swallowed and leaves the type unloaded, and the
 * parser is closed on every path. isEditable is true only when the root element is EditSchema.
 */
package com.galnovik.dialer.contact.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class XmlAccountType extends BaseAccountType {
    /**
     * These ids are filled only by the reflective lookup below; if it fails they stay null and 0,
     * and attribute reads in the constructor cannot resolve.
     */
    private static int[] styleableAttrs = null;
    private static int mimeTypeAttr = 0;
    private static int summaryColumnAttr = 0;
    private static int detailColumnAttr = 0;
    private boolean editSchema;
    private boolean topLevelSeen;
    
    static {
        try {
            styleableAttrs = (int[]) Class.forName("com.android.internal.R$styleable").getField("ContactsDataKind").get(null);
            mimeTypeAttr = Class.forName("com.android.internal.R$styleable").getField("ContactsDataKind_mimeType").getInt(null);
            summaryColumnAttr = Class.forName("com.android.internal.R$styleable").getField("ContactsDataKind_summaryColumn").getInt(null);
            detailColumnAttr = Class.forName("com.android.internal.R$styleable").getField("ContactsDataKind_detailColumn").getInt(null);
        } catch (Exception e) {
            // the attribute ids keep their defaults when the internal styleable is not available
        }
    }
    /**
     * The string is used as the account name, the account type and the package name to inspect.
     */
    public XmlAccountType(Context context, String str) {
        super();
        XmlResourceParser xmlResourceParser = null;
        this.accountName = str;
        this.accountType = str;
        try {
            PackageManager packageManager = context.getPackageManager();
            // The flags 132 combine PackageManager.GET_SERVICES (4) and GET_META_DATA (128), so
            // each service carries its metadata. A missing package throws, and the outer catch
            // absorbs it.
            for (ServiceInfo serviceInfo : packageManager.getPackageInfo(str, 132).services) {
                xmlResourceParser = serviceInfo.loadXmlMetaData(packageManager, "android.provider.CONTACTS_STRUCTURE");
                if (xmlResourceParser != null) {
                    break;
                }
            }
            // When no service declares the metadata, the method returns early with loaded still
            // false, and finally still runs.
            if (xmlResourceParser == null) {
                return;
            }
            AttributeSet asAttributeSet = Xml.asAttributeSet(xmlResourceParser);
            try {
                int next;
                // Skips the prolog until the first START_TAG (2) or END_DOCUMENT (1).
                do {
                    next = xmlResourceParser.next();
                } while (next != 2 && next != 1);
                if (next != 2) {
                    throw new IllegalStateException("No start tag found");
                }
                String name = xmlResourceParser.getName();
                // An EditSchema root makes the type editable, while ContactsAccountType and
                // ContactsSource roots are accepted as read-only.
                if ("EditSchema".equals(name)) {
                    this.editSchema = true;
                } else if (!"ContactsAccountType".equals(name) && !"ContactsSource".equals(name)) {
                    throw new IllegalStateException("Top level element must be ContactsAccountType, not " + name);
                }
                this.topLevelSeen = true;
                // The root depth bounds the loop: it ends at the root's END_TAG (3) or at
                // END_DOCUMENT, and only elements at depth + 1 are read.
                int depth = xmlResourceParser.getDepth();
                while (true) {
                    next = xmlResourceParser.next();
                    if ((next == 3 && xmlResourceParser.getDepth() <= depth) || next == 1) {
                        break;
                    }
                    if (next == 2 && xmlResourceParser.getDepth() == depth + 1 && "ContactsDataKind".equals(xmlResourceParser.getName())) {
                        // The AttributeSet wraps the same parser, so it yields the attributes of
                        // the current ContactsDataKind element.
                        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(asAttributeSet, XmlAccountType.styleableAttrs);
                        DataKind dataKind = new DataKind();
                        dataKind.mimeType = obtainStyledAttributes.getString(XmlAccountType.mimeTypeAttr);
                        String string = obtainStyledAttributes.getString(XmlAccountType.summaryColumnAttr);
                        // A missing summary or detail attribute leaves that column null on the
                        // DataKind.
                        if (string != null) {
                            dataKind.summaryColumn = new DataColumnLabel(string);
                        }
                        string = obtainStyledAttributes.getString(XmlAccountType.detailColumnAttr);
                        if (string != null) {
                            dataKind.detailColumn = new DataColumnLabel(string);
                        }
                        // The array is recycled only after every attribute has been read from it.
                        obtainStyledAttributes.recycle();
                        addDataKind(dataKind);
                    }
                }
            } catch (XmlPullParserException e) {
                // This exception is raised inside the outer try, so the catch below absorbs it and
                // loaded stays false.
                throw new ContactModelException("Problem reading XML", e);
            } catch (IOException e2) {
                throw new ContactModelException("Problem reading XML", e2);
            }
            // Set only after the whole document has been parsed without error.
            this.loaded = true;
        } catch (Exception e) {
            // a package without a readable contacts structure leaves the account type unloaded
        } finally {
            if (xmlResourceParser != null) {
                xmlResourceParser.close();
            }
        }
    }
    
    @Override
    public final boolean isEditable() {
        return editSchema;
    }
}
