/*
 * Collects the properties of one parsed vCard entry into typed elements and turns them into a
 * batch of content provider inserts. addProperty maps each known property to an element: name and
 * organization parts each accumulate in one shared element, while every phone, email, nickname and
 * note becomes an element of its own. Elements are kept in one list with the name always first,
 * and empty ones stay out of inserts and visits. addOperations appends a raw contact insert
 * followed by one data row insert per element, and iterate presents the same list grouped by kind
 * to a visitor.
 */
package com.android.dump;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one vCard entry, filled property by property (see VCardParser.Property) and turned
 * into the insert operations of one raw contact.
 */
public class Record {
    private final int vcardType;
    private final Account account;
    /**
     * Keeps elements in insertion order, except that name() puts the name at index 0. This order
     * sets the order of the inserts and decides which phone or email getDisplayName picks.
     */
    private final List<Element> elements = new ArrayList<Element>();
    /**
     * name and organization are created on the first property that needs them and then reused, so
     * N and FN, or ORG and TITLE, fill the same element.
     */
    private NameElement name;
    private OrganizationElement organization;

    public Record(int vcardType, Account account) {
        this.vcardType = vcardType;
        this.account = account;
    }

    public int getVCardType() {
        return vcardType;
    }

    /** Reads one property of the entry; properties this library does not keep are ignored. */
    public void addProperty(VCardParser.Property property) {
        String n = property.name;
        List<String> values = property.values;
        // first is the first value, or an empty string when the property has none.
        String first = values.isEmpty() ? "" : values.get(0);
        if ("N".equals(n)) {
            NameElement e = name();
            // Missing or empty parts become null, so values Doe and John fill family and given and
            // leave middle, prefix and suffix null. A second N overwrites all five.
            e.family = part(values, 0);
            e.given = part(values, 1);
            e.middle = part(values, 2);
            e.prefix = part(values, 3);
            e.suffix = part(values, 4);
        } else if ("FN".equals(n)) {
            name().formatted = first;
        } else if ("TEL".equals(n)) {
            PhoneElement e = new PhoneElement();
            e.number = property.value;
            int[] type = phoneType(property);
            e.type = type[0];
            e.primary = type[1] != 0;
            // A label is kept only for the custom type, taken from the first X- type.
            e.label = e.type == Phone.TYPE_CUSTOM ? customLabel(property) : null;
            // Phones, emails, nicknames and notes go through add, which drops them when empty.
            // Name and organization join the list at once and are filtered out later by isEmpty.
            add(e);
        } else if ("EMAIL".equals(n)) {
            EmailElement e = new EmailElement();
            e.address = property.value;
            e.type = emailType(property);
            e.label = e.type == Email.TYPE_CUSTOM ? customLabel(property) : null;
            e.primary = property.hasType("PREF");
            add(e);
        } else if ("ORG".equals(n)) {
            OrganizationElement e = organization();
            e.company = part(values, 0);
            e.department = part(values, 1);
        } else if ("TITLE".equals(n)) {
            organization().title = first;
        } else if ("NICKNAME".equals(n)) {
            TextElement e = new TextElement(ElementKey.NICKNAME, Nickname.CONTENT_ITEM_TYPE);
            e.text = first;
            add(e);
        } else if ("NOTE".equals(n)) {
            TextElement e = new TextElement(ElementKey.NOTE, Note.CONTENT_ITEM_TYPE);
            e.text = property.value;
            add(e);
        }
    }

    private static String part(List<String> values, int i) {
        return i < values.size() && values.get(i).length() > 0 ? values.get(i) : null;
    }

    private void add(Element e) {
        if (!e.isEmpty()) {
            elements.add(e);
        }
    }

    private NameElement name() {
        if (name == null) {
            name = new NameElement();
            // Inserting at the front keeps the name first even when it appears after other
            // properties.
            elements.add(0, name);
        }
        return name;
    }

    private OrganizationElement organization() {
        if (organization == null) {
            organization = new OrganizationElement();
            elements.add(organization);
        }
        return organization;
    }

    private static String customLabel(VCardParser.Property property) {
        for (String t : property.getTypes()) {
            // Returns the first X- type with something after the prefix: X-Car gives Car, while a
            // bare X- is skipped.
            if (t.startsWith("X-") && t.length() > 2) {
                return t.substring(2);
            }
        }
        return null;
    }

    /** {type, isPrimary} of a TEL property; a TEL without a known type is a home number. */
    private static int[] phoneType(VCardParser.Property p) {
        int primary = p.hasType("PREF") ? 1 : 0;
        boolean fax = p.hasType("FAX");
        int type;
        // Checks run in priority order. CELL wins over everything, so CELL,WORK is mobile; FAX
        // with WORK is a work fax and FAX alone is a home fax. A lone VOICE is other, and an X-Car
        // type with no known type is custom.
        if (p.hasType("CELL")) {
            type = Phone.TYPE_MOBILE;
        } else if (fax && p.hasType("WORK")) {
            type = Phone.TYPE_FAX_WORK;
        } else if (fax) {
            type = Phone.TYPE_FAX_HOME;
        } else if (p.hasType("PAGER")) {
            type = Phone.TYPE_PAGER;
        } else if (p.hasType("WORK")) {
            type = Phone.TYPE_WORK;
        } else if (p.hasType("HOME")) {
            type = Phone.TYPE_HOME;
        } else if (customLabel(p) != null) {
            type = Phone.TYPE_CUSTOM;
        } else if (p.hasType("VOICE")) {
            type = Phone.TYPE_OTHER;
        } else {
            type = Phone.TYPE_HOME;
        }
        return new int[] {type, primary};
    }

    private static int emailType(VCardParser.Property p) {
        // Emails are checked as CELL, then HOME, then WORK, then a custom X- label; anything else,
        // including no type, is other.
        if (p.hasType("CELL")) {
            return Email.TYPE_MOBILE;
        } else if (p.hasType("HOME")) {
            return Email.TYPE_HOME;
        } else if (p.hasType("WORK")) {
            return Email.TYPE_WORK;
        } else if (customLabel(p) != null) {
            return Email.TYPE_CUSTOM;
        }
        return Email.TYPE_OTHER;
    }

    public boolean isEmpty() {
        // Also true for a record with no elements; an element counts only if it has content.
        for (Element e : elements) {
            if (!e.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The display name: FN, else the name parts, else the first phone or email. */
    public String getDisplayName() {
        if (name != null && !name.isEmpty()) {
            return name.displayName();
        }
        // List order decides between a phone and an email. The result is null when neither exists,
        // and empty phones or emails were never added.
        for (Element e : elements) {
            if (e instanceof PhoneElement) {
                return ((PhoneElement) e).number;
            } else if (e instanceof EmailElement) {
                return ((EmailElement) e).address;
            }
        }
        return null;
    }

    /** Adds the inserts of one raw contact in the record's account and of its data rows. */
    public void addOperations(List<ContentProviderOperation> operations) {
        // backReference is the index the raw contact insert is about to take: with five operations
        // already queued it is 5. Every data row of this record points to it, so the batch must be
        // applied in one call with its order kept.
        int backReference = operations.size();
        ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
        // A null account gives a null name and type on the raw contact.
        b.withValue(RawContacts.ACCOUNT_NAME, account != null ? account.name : null);
        b.withValue(RawContacts.ACCOUNT_TYPE, account != null ? account.type : null);
        operations.add(b.build());
        for (Element e : elements) {
            // Skips empty elements, such as a name or organization that never got content.
            if (!e.isEmpty()) {
                e.addOperation(operations, backReference);
            }
        }
    }

    /** Visits the elements, grouped by key in ElementKey order. */
    public final void iterate(ElementVisitor visitor) {
        visitor.begin();
        for (ElementKey key : ElementKey.values()) {
            boolean started = false;
            for (Element e : elements) {
                // Empty elements are skipped before writeKey, so a key whose elements are all
                // empty writes nothing.
                if (e.getKey() != key || e.isEmpty()) {
                    continue;
                }
                if (!started) {
                    visitor.writeKey(key);
                    started = true;
                }
                // false from writeItem stops the rest of this key only; newline is still called
                // because the key was started.
                if (!visitor.writeItem(e)) {
                    break;
                }
            }
            if (started) {
                visitor.newline();
            }
        }
        visitor.end();
    }

    @Override
    public String toString() {
        // Renders through StringDumper as the visitor, so the text follows iterate's order.
        StringDumper dumper = new StringDumper(this);
        iterate(dumper);
        return dumper.toString();
    }

    private static ContentProviderOperation.Builder insert(String mimeType, int backReference) {
        ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        // RAW_CONTACT_ID is filled, when the batch runs, with the id produced by the operation at
        // backReference.
        b.withValueBackReference(Data.RAW_CONTACT_ID, backReference);
        b.withValue(Data.MIMETYPE, mimeType);
        return b;
    }

    static final class NameElement implements Element {
        String family, given, middle, prefix, suffix, formatted;

        String displayName() {
            // formatted (FN) wins. Otherwise the non-empty parts join in prefix, given, middle,
            // family, suffix order with single spaces, so Dr, Ann and Lee give Dr Ann Lee.
            if (!TextUtils.isEmpty(formatted)) {
                return formatted;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : new String[] {prefix, given, middle, family, suffix}) {
                if (!TextUtils.isEmpty(s)) {
                    sb.append(sb.length() > 0 ? " " : "").append(s);
                }
            }
            return sb.toString();
        }

        @Override
        public ElementKey getKey() {
            return ElementKey.NAME;
        }

        @Override
        public boolean isEmpty() {
            // A name is empty only when FN and all five parts are empty.
            return TextUtils.isEmpty(displayName());
        }

        @Override
        public void addOperation(List<ContentProviderOperation> operations, int backReference) {
            ContentProviderOperation.Builder b = insert(StructuredName.CONTENT_ITEM_TYPE, backReference);
            // DISPLAY_NAME gets the computed name, so a card with only N parts still stores a
            // display name.
            b.withValue(StructuredName.DISPLAY_NAME, displayName());
            b.withValue(StructuredName.FAMILY_NAME, family);
            b.withValue(StructuredName.GIVEN_NAME, given);
            b.withValue(StructuredName.MIDDLE_NAME, middle);
            b.withValue(StructuredName.PREFIX, prefix);
            b.withValue(StructuredName.SUFFIX, suffix);
            operations.add(b.build());
        }

        @Override
        public String toString() {
            return "family: " + family + ", given: " + given + ", middle: " + middle + ", prefix: "
                    + prefix + ", suffix: " + suffix + ", formatted: " + formatted;
        }
    }

    static final class PhoneElement implements Element {
        String number, label;
        int type;
        boolean primary;

        @Override
        public ElementKey getKey() {
            return ElementKey.PHONE;
        }

        @Override
        public boolean isEmpty() {
            return TextUtils.isEmpty(number);
        }

        @Override
        public void addOperation(List<ContentProviderOperation> operations, int backReference) {
            ContentProviderOperation.Builder b = insert(Phone.CONTENT_ITEM_TYPE, backReference);
            b.withValue(Phone.NUMBER, number);
            b.withValue(Phone.TYPE, type);
            // LABEL is written only for the custom type and IS_PRIMARY only when set; otherwise
            // both are left unset in the insert.
            if (type == Phone.TYPE_CUSTOM) {
                b.withValue(Phone.LABEL, label);
            }
            if (primary) {
                b.withValue(Phone.IS_PRIMARY, 1);
            }
            operations.add(b.build());
        }

        @Override
        public String toString() {
            return "type: " + type + ", data: " + number + ", label: " + label + ", isPrimary: " + primary;
        }
    }

    static final class EmailElement implements Element {
        String address, label;
        int type;
        boolean primary;

        @Override
        public ElementKey getKey() {
            return ElementKey.EMAIL;
        }

        @Override
        public boolean isEmpty() {
            return TextUtils.isEmpty(address);
        }

        @Override
        public void addOperation(List<ContentProviderOperation> operations, int backReference) {
            ContentProviderOperation.Builder b = insert(Email.CONTENT_ITEM_TYPE, backReference);
            b.withValue(Email.ADDRESS, address);
            b.withValue(Email.TYPE, type);
            // Same rule as for phones: a label only for the custom type, and IS_PRIMARY only when
            // primary.
            if (type == Email.TYPE_CUSTOM) {
                b.withValue(Email.LABEL, label);
            }
            if (primary) {
                b.withValue(Email.IS_PRIMARY, 1);
            }
            operations.add(b.build());
        }

        @Override
        public String toString() {
            return "type: " + type + ", data: " + address + ", label: " + label + ", isPrimary: " + primary;
        }
    }

    static final class OrganizationElement implements Element {
        String company, department, title;

        @Override
        public ElementKey getKey() {
            return ElementKey.ORGANIZATION;
        }

        @Override
        public boolean isEmpty() {
            return TextUtils.isEmpty(company) && TextUtils.isEmpty(department) && TextUtils.isEmpty(title);
        }

        @Override
        public void addOperation(List<ContentProviderOperation> operations, int backReference) {
            ContentProviderOperation.Builder b = insert(Organization.CONTENT_ITEM_TYPE, backReference);
            b.withValue(Organization.COMPANY, company);
            b.withValue(Organization.DEPARTMENT, department);
            b.withValue(Organization.TITLE, title);
            // Every organization is stored with the work type.
            b.withValue(Organization.TYPE, Organization.TYPE_WORK);
            operations.add(b.build());
        }

        @Override
        public String toString() {
            return "company: " + company + ", department: " + department + ", title: " + title;
        }
    }

    /** A one-column element: a nickname or a note. */
    static final class TextElement implements Element {
        private final ElementKey key;
        private final String mimeType;
        String text;

        TextElement(ElementKey key, String mimeType) {
            this.key = key;
            this.mimeType = mimeType;
        }

        @Override
        public ElementKey getKey() {
            return key;
        }

        @Override
        public boolean isEmpty() {
            return TextUtils.isEmpty(text);
        }

        @Override
        public void addOperation(List<ContentProviderOperation> operations, int backReference) {
            ContentProviderOperation.Builder b = insert(mimeType, backReference);
            // DATA1 is the column that both Nickname.NAME and Note.NOTE name, so one element class
            // serves both kinds.
            b.withValue(Data.DATA1, text);
            operations.add(b.build());
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
