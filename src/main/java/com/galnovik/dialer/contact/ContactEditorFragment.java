/*
 * Edits one contact in a form and writes the changes to the contacts provider as a single batch.
 * The arguments choose insert or edit mode. In edit mode a loader fills the name fields, the photo
 * and one row per phone, organization, address, IM, e-mail or note item; insert mode starts from
 * empty rows or from a phone number passed in the extras. The row holders in editorItems and the
 * stored items queued in removedItems are changed through static helpers that take the fragment as
 * an argument. When the done menu item is chosen, buildSaveOperations turns only the changed or
 * preselected name, photo and rows into insert, update and delete operations, which are applied
 * and reported back to the activity as its result.
 */
package com.galnovik.dialer.contact;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import belvodor.app.Fragment;

import com.belvodor.log.Logger;
import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.model.AddressItem;
import com.galnovik.dialer.model.ContactData;
import com.galnovik.dialer.model.ContactDataLoader;
import com.galnovik.dialer.model.ContactItem;
import com.galnovik.dialer.model.EmailDataItem;
import com.galnovik.dialer.model.ImDataItem;
import com.galnovik.dialer.model.NameDataItem;
import com.galnovik.dialer.model.NoteDataItem;
import com.galnovik.dialer.model.OrganizationDataItem;
import com.galnovik.dialer.model.PhoneDataItem;
import com.galnovik.dialer.model.PhotoDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Implements the loader callbacks for the contact load with id 50, and TextWatcher for the
 * first-name field only.
 */
public class ContactEditorFragment extends Fragment implements android.app.LoaderManager.LoaderCallbacks, TextWatcher 
{

    /**
     * Holds the row views, in an order that follows the kind codes of the holders in editorItems.
     */
    private LinearLayout itemContainer;
    PhotoImageView photoView;
    private Button addFieldButton;
    private Button deleteContactButton;
    /**
     * Holders of the current rows, re-sorted by EditorItemComparator after each add. A holder's
     * position is the kind code of its field (1 phone, 2 organization, 3 address, 4 IM, 5 e-mail,
     * 6 note), not a list index.
     */
    ArrayList editorItems;
    /**
     * Stored items whose rows were removed; on save each becomes a delete operation, but only when
     * an existing raw contact is being edited.
     */
    ArrayList removedItems;
    /**
     * Intent action read from the arguments; only EDIT and INSERT are handled, and onCreateView
     * dereferences it, so it must be non-null.
     */
    private String action;
    /**
     * Name texts as loaded, compared on save to decide whether the name row is written; they stay
     * empty strings until a loaded contact has a name item.
     */
    private String originalNameText;
    private String originalSecondText;
    private String originalThirdText;
    private Bundle extras;
    private Uri dataUri;
    /**
     * Set only when the loaded contact is valid; in edit mode, save reads its raw contact id and
     * the delete dialog reads its display name.
     */
    ContactData loadedData;
    private EditText nameEditText;
    EditText secondEditText;
    EditText thirdEditText;
    /**
     * Name item that save writes from; it comes from the load, or is created on the first edit of
     * the first-name field.
     */
    NameDataItem nameItem;
    /**
     * Both photo URIs survive recreation through onSaveInstanceState and onCreate, and
     * cancelPhotoPick clears them.
     */
    Uri photoFileUri;
    Uri savedPhotoUri;
    private PhotoPickerHelper photoPicker;

 
    public ContactEditorFragment()
    {
        originalNameText = "";
        originalSecondText = "";
        originalThirdText = "";

        editorItems = new ArrayList();
        removedItems = new ArrayList();
    }

    // Adds an empty editor row of the given kind and type.
    static EditorItemHolder addFieldItem(ContactEditorFragment fragment, int i, int j)
    {
        // A null item makes addEditorItem build an empty field from the two codes through
        // applyFieldOption.
        return fragment.addEditorItem(null, i, j);
    }

    /**
     * Inflates a row, binds it to an existing item or to an empty field built from i and j, places
     * it among the rows by kind, and records a holder for it. The holder's position is read back
     * from the bound field, so a row's kind comes from the field and not from i.
     */
    final EditorItemHolder addEditorItem(ContactItem contactitem, int i, int j)
    {
        EditorItemView edititemview = (EditorItemView)LayoutInflater.from(getActivity()).inflate(LayoutRes.contact_editor_item, itemContainer, false);
        edititemview.setRemoveListener(new DeleteItemListener(this));
        edititemview.setChangeListener(new TypeChangeListener(this));
        if(contactitem == null)
        {
            edititemview.applyFieldOption(i, j);
        } else
        {
            edititemview.bindField(contactitem);
        }
        int k = edititemview.getField().getType();
        // The new row goes after the last row whose kind is not greater than its own.
        EditorItemView previousView = null;
        for(Iterator iterator = editorItems.iterator(); iterator.hasNext();)
        {
            EditorItemHolder edititemholder1 = (EditorItemHolder)iterator.next();
            if(edititemholder1.position <= k)
            {
                previousView = edititemholder1.view;
            }
        }

        // indexOfChild returns -1 for a null view, so a row whose kind is below every existing row
        // goes to index 0. Example: with holders for a phone (1) and an e-mail (5), an address (3)
        // leaves previousView at the phone view and is inserted right after it.
        int l = 1 + itemContainer.indexOfChild(previousView);
        itemContainer.addView(edititemview, l);
        EditorItemHolder edititemholder = new EditorItemHolder();
        edititemholder.position = k;
        edititemholder.view = edititemview;
        editorItems.add(edititemholder);
        // Re-sorting keeps later placements and both save loops working in comparator order rather
        // than in insertion order.
        Collections.sort(editorItems, new EditorItemComparator(this));
        return edititemholder;
    }

    /**
     * Without a "phone" extra, seeds an empty phone row and an empty e-mail row, but only when no
     * rows exist yet, so a loaded contact keeps just its own rows. With the extra, adds a phone
     * row holding that number with phone type 2.
     */
    private void addPhoneFromExtras(Bundle bundle)
    {
        if(bundle == null || bundle.size() <= 0 || !bundle.containsKey("phone"))
        {
            if(editorItems.isEmpty())
            {
                addEditorItem(null, 1, 2);
                addEditorItem(null, 5, 2);
            }
        } else
        {
            // The extra is read as any CharSequence and converted to a String.
            String s = ((CharSequence)bundle.get("phone")).toString();
            PhoneDataItem phonedataitem = (PhoneDataItem)ContactItem.create(1);
            phonedataitem.setType(2);
            phonedataitem.setNumber(s);
            EditorItemHolder editoritemholder = addEditorItem(phonedataitem, 1, 2);
            // selected makes both save loops write this row even if the user never edits it, so
            // isChanged may stay false.
            editoritemholder.selected = true;
            return;
        }
    }

    static void setPhotoBitmap(ContactEditorFragment fragment, Bitmap bitmap)
    {
        fragment.photoView.setPhoto(bitmap);
    }

    // Forgets the row of the given view; stored items are kept for deletion on save.
    static void removeEditorItem(ContactEditorFragment fragment, EditorItemView view)
    {
        Iterator iterator = fragment.editorItems.iterator();
        while(iterator.hasNext())
        {
            if(((EditorItemHolder)iterator.next()).view == view)
            {
                iterator.remove();
                break;
            }
        }
        // An id of 0 marks a field that was never stored, so only the holder is dropped; the loop
        // stops at the first holder whose view matches.
        if(view.getField().getId() != 0L)
        {
            fragment.removedItems.add(view.getField());
        }
    }

    // Lets the user pick the label type of a phone, e-mail, IM or postal row.
    static void showTypeChoice(ContactEditorFragment fragment, EditorItemView view)
    {
        // Only kinds 1, 5, 4 and 3 offer a choice; organization and note rows open no dialog.
        int type = view.getField().getType();
        if(type == 1)
        {
            // Phone type labels for types 1 to 7 in order, so list index n stands for type n+1;
            // the same array goes to the listener.
            CharSequence[] sequences = {
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(fragment.getResources(), 1, null),
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(fragment.getResources(), 2, null),
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(fragment.getResources(), 3, null),
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(fragment.getResources(), 4, null),
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(fragment.getResources(), 5, null),
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(fragment.getResources(), 6, null),
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(fragment.getResources(), 7, null)};
            new belvodor.app.ChainedDialogBuilder(fragment.getActivity()).setItems(sequences, new PhoneTypeChoiceListener(fragment, view, sequences)).show();
        } else
        if(type == 5)
        {
            CharSequence[] sequences = {
                    ContactsContract.CommonDataKinds.Email.getTypeLabel(fragment.getResources(), 1, null),
                    ContactsContract.CommonDataKinds.Email.getTypeLabel(fragment.getResources(), 2, null),
                    ContactsContract.CommonDataKinds.Email.getTypeLabel(fragment.getResources(), 3, null)};
            new belvodor.app.ChainedDialogBuilder(fragment.getActivity()).setItems(sequences, new EmailTypeChoiceListener(fragment, view, sequences)).show();
        } else
        if(type == 4)
        {
            // IM protocol labels start at protocol 0, so here index n stands for protocol n,
            // unlike the other lists, which start at type 1.
            CharSequence[] sequences = {
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(fragment.getResources(), 0, null),
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(fragment.getResources(), 1, null),
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(fragment.getResources(), 2, null),
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(fragment.getResources(), 3, null),
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(fragment.getResources(), 4, null),
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(fragment.getResources(), 5, null),
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(fragment.getResources(), 6, null),
                    ContactsContract.CommonDataKinds.Im.getProtocolLabel(fragment.getResources(), 7, null)};
            new belvodor.app.ChainedDialogBuilder(fragment.getActivity()).setItems(sequences, new ImTypeChoiceListener(fragment, view, sequences)).show();
        } else
        if(type == 3)
        {
            CharSequence[] sequences = {
                    ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(fragment.getResources(), 1, null),
                    ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(fragment.getResources(), 2, null),
                    ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(fragment.getResources(), 3, null)};
            new belvodor.app.ChainedDialogBuilder(fragment.getActivity()).setItems(sequences, new PostalTypeChoiceListener(fragment, view, sequences)).show();
        }
    }

    // Organization and note rows may appear only once.
    private boolean isTypeAvailable(int i)
    {
        // Every other kind may appear any number of times.
        if(i != 2 && i != 6)
        {
            return true;
        }
        EditorItemHolder edititemholder;
        for(Iterator iterator = editorItems.iterator(); iterator.hasNext();)
        {
            edititemholder = (EditorItemHolder)iterator.next();
            if(edititemholder.position == i)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Offers the kinds a new row can have. When a row of that kind already exists, organization
     * and note are removed by matching their label text, so the list holds four, five or six
     * entries. The listener gets this shortened array, so a tapped index refers to it and not to
     * the full six-entry order.
     */
    static void showFieldTypeDialog(ContactEditorFragment fragment)
    {
        belvodor.app.ChainedDialogBuilder dialog = new belvodor.app.ChainedDialogBuilder(fragment.context);
        ArrayList list = new ArrayList();
        list.add(fragment.getString(StringRes.label_phone));
        list.add(fragment.getString(StringRes.label_organization));
        list.add(fragment.getString(StringRes.label_address));
        list.add(fragment.getString(StringRes.label_im));
        list.add(fragment.getString(StringRes.label_email));
        list.add(fragment.getString(StringRes.label_note));
        if(!fragment.isTypeAvailable(2))
        {
            list.remove(fragment.getString(StringRes.label_organization));
        }
        if(!fragment.isTypeAvailable(6))
        {
            list.remove(fragment.getString(StringRes.label_note));
        }
        String[] labels = (String[])list.toArray(new String[list.size()]);
        dialog.setItems(labels, new FieldTypeListener(fragment, labels)).show();
    }

    /**
     * Asks for confirmation, naming the loaded contact; OK hands over to DiscardConfirmListener,
     * and cancel only closes the dialog.
     */
    static void showDeleteContactDialog(ContactEditorFragment fragment)
    {
        // loadedData is null before the load finishes or when the loaded contact was not valid.
        if(fragment.loadedData == null)
        {
            return;
        }
        belvodor.app.ChainedDialogBuilder dialog = new belvodor.app.ChainedDialogBuilder(fragment.context);
        dialog.setTitle(StringRes.delete_contact_title);
        dialog.setMessage(fragment.getResources().getString(StringRes.delete_contact_message, fragment.loadedData.getDisplayName()));
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.setPositiveButton(android.R.string.ok, new DiscardConfirmListener(fragment));
        dialog.show();
    }

    /**
     * Drops the shown photo and forgets both URIs, so nothing of the abandoned pick is restored
     * after recreation.
     */
    static void cancelPhotoPick(ContactEditorFragment fragment)
    {
        fragment.photoView.clearPhoto();
        fragment.photoFileUri = null;
        fragment.savedPhotoUri = null;
    }

    /**
     * Builds an ordered batch for the contacts provider. Rows with a nonzero id become updates
     * selected by _id, and rows with id 0 become inserts. The batch holds the name first, then the
     * photo, then phones, then the other kinds, then deletions. Example: a new contact with a
     * typed first name and one phone gives three operations: raw contact insert, name insert and
     * phone insert.
     */
    public final ArrayList buildSaveOperations()
    {
        android.content.ContentProviderOperation.Builder builder;
        boolean flag;
		int i;
        long l = 0L;
        // The loader is stopped first, since a later load result would run onLoadFinished and
        // rebuild editorItems and removedItems from the provider.
        getLoaderManager().destroyLoader(50);
        // flag is true in edit mode; l becomes 1, meaning a new raw contact must be inserted,
        // whenever the action is not EDIT.
        flag = "android.intent.action.EDIT".equals(action);
       
        if(!flag)
            l = 1L;
        
		if(flag)
			{
				 // This reads loadedData, so edit mode needs a finished, valid load; i stays 0 in
				 // insert mode, and 0 is what later selects the back reference.
				 i = loadedData.getDataSet().getRawContactId();
			}
        else
            i = 0;

        ArrayList arraylist = new ArrayList();

        if(l != 0L)
        {
        	// _id is left null so the provider assigns the new raw contact's id, which result 0
        	// then carries for the back references.
        	builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue("_id", null);
	        arraylist.add(builder.build());
        }

        int j;
        // j and k act as flags: j for the first name, and k for the last or middle name, each
        // compared with the texts captured at load.
        if(!nameEditText.getText().toString().equals(originalNameText))
        {
       		j = 1;
       	} else
       	{
       		j = 0;
        }
        int k;
        if(!secondEditText.getText().toString().equals(originalSecondText) || !thirdEditText.getText().toString().equals(originalThirdText))
        {
            k = 1;
        } else
        {
            k = 0;
        }
        // A change in any of the three texts rewrites all three name columns from nameItem, not
        // only the one that was edited.
        if(j != 0 || k != 0)
        {
        	Logger.debug("name changed:"+nameItem.getMiddleName());
            long l1 = nameItem.getId();
            if(l1 != 0L)
            {
                ContentProviderOperation.Builder builder2 = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection((new StringBuilder("_id=")).append(l1).toString(), null);
 				builder = builder2;
            } else
            {
                ContentProviderOperation.Builder builder3 = ContentProviderOperation.newInsert(Data.CONTENT_URI);
	            // i is 0 only in insert mode, where operation 0 is the raw contact insert, so the
	            // new row takes its raw_contact_id from that result; the same choice repeats for
	            // the photo, phone and other rows below.
	            if(i == 0)
	            {
		            builder3.withValueBackReference("raw_contact_id", 0);
		             
	            } else
	            {
	               	builder3.withValue("raw_contact_id", Integer.valueOf(i));
	                
	            }
	            builder = builder3;
            }
            // data2, data3 and data5 are the given, family and middle name columns of a structured
            // name row.
            builder.withValue("mimetype", nameItem.getMimeType())
            		.withValue("data2", nameItem.getFirstName())
            		.withValue("data3", nameItem.getLastName())
            		.withValue("data5", nameItem.getMiddleName());
            arraylist.add(builder.build());
        }
        PhotoDataItem photodataitem;
        // The photo is written only when the photo view reports a change; data15 holds the photo
        // bytes of a photo row.
        if(photoView.hasPhotoChange())
        {
            photodataitem = photoView.getPhotoField();
            long l3 = photodataitem.getId();
            if(l3 != 0L)
            {
                builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection((new StringBuilder("_id=")).append(l3).toString(), null);
            } else
            {
            	builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            	if(i == 0)
	            {
	              builder.withValueBackReference("raw_contact_id", 0);
	             
	            } else
	            {			   
	            	builder.withValue("raw_contact_id", Integer.valueOf(i));
	            }
	        }
            builder.withValue("mimetype", photodataitem.getMimeType())
            		.withValue("data15", photodataitem.getPhotoData());
            arraylist.add(builder.build());
        }
       
        int m = 0;
        
        // This pass writes phone rows only, which puts every phone operation before those of the
        // other kinds; a phone row is written when edited or preselected from the extras.
        do
        {
            if(m >= editorItems.size())
            {
                break;
            }
            EditorItemHolder editoritemholder2 = (EditorItemHolder)editorItems.get(m);
            if(editoritemholder2.position == 1 && (editoritemholder2.view.isChanged() || editoritemholder2.selected))
            {
                PhoneDataItem phonedataitem = (PhoneDataItem)editoritemholder2.view.getField();
                long l4 = phonedataitem.getId();
                if(l4 != 0L)
                {
                    builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection((new StringBuilder("_id=")).append(l4).toString(), null);
                } else
                {
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    if(i == 0)
		            {
		              builder.withValueBackReference("raw_contact_id", 0);
		             
		            } else
		            {			   
		            	builder.withValue("raw_contact_id", Integer.valueOf(i));
		            }
                }
                // data1 holds the number and data2 the phone type code.
                builder.withValue("mimetype", phonedataitem.getMimeType())
                .withValue("data1", phonedataitem.getNumber())
                .withValue("data2", Integer.valueOf(phonedataitem.getPhoneType()));
                arraylist.add(builder.build());
            }
            m++;
        } while(true);
        EditorItemHolder editoritemholder1;
       
        // Second pass over the same holders for every other kind; kind 1 is skipped because the
        // first pass already wrote it.
        for(Iterator iterator1 = editorItems.iterator(); iterator1.hasNext();)
        {
            editoritemholder1 = (EditorItemHolder)iterator1.next();
            if(editoritemholder1.view.isChanged() || editoritemholder1.selected)
            {
                ContactItem contactitem = editoritemholder1.view.getField();
                if(contactitem.getType() != 1)
                {
                    long l2 = contactitem.getId();
                    if(l2 != 0L)
                    {
                        builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection((new StringBuilder("_id=")).append(l2).toString(), null);
                    } else
                    {
    					builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
    					if(i == 0)
			            {
			              builder.withValueBackReference("raw_contact_id", 0);
			            } else
			            {			   
			            	builder.withValue("raw_contact_id", Integer.valueOf(i));
			            }
	                }
                    
                    builder.withValue("mimetype", contactitem.getMimeType());
                    // A kind outside 2 to 6 matches no case, so such an operation carries only
                    // raw_contact_id or the selection, plus the mimetype.
                    switch(contactitem.getType())
                    {
                    case 2:
                        // Organization rows keep the company in data1 and the job title in data4.
                        OrganizationDataItem organizationdataitem = (OrganizationDataItem)contactitem;
                        builder.withValue("data1", organizationdataitem.getCompany());
           		    	builder.withValue("data4", organizationdataitem.getTitle());  
                        break;

                    case 3:
                        AddressItem addressitem = (AddressItem)contactitem;
                        // For a postal row data7 is the city and data4 the street.
                        builder.withValue("data7", addressitem.getCity());
                        builder.withValue("data4", addressitem.getStreet());            
    					break;

                    case 4:
                        ImDataItem imdataitem = (ImDataItem)contactitem;
						Logger.debug("im add:"+imdataitem.getData());
						builder.withValue("data1", imdataitem.getData());
						// An IM row keeps its handle in data1 and its protocol in data5.
						builder.withValue("data5", imdataitem.getProtocol());
                        break;

                    case 5:
                        EmailDataItem emaildataitem = (EmailDataItem)contactitem;
            		    builder.withValue("data1", emaildataitem.getAddress());
            		    builder.withValue("data2", emaildataitem.getEmailType());
                        break;

                    case 6:
                        NoteDataItem notedataitem = (NoteDataItem)contactitem;
                        builder.withValue("data1", notedataitem.getNote());
                        
                        break;

                    }
                    arraylist.add(builder.build());
                }
            }
        }

       

        ContactItem contactitem1;
       
        for(Iterator iterator4 = removedItems.iterator(); iterator4.hasNext(); )
        {
            contactitem1 = (ContactItem)iterator4.next();
           
            long l5 = contactitem1.getId();
            // i is 0 in insert mode, where removed items were never stored, so delete operations
            // are emitted only when editing.
            if(i != 0 && l5 != 0L)
            {
                ContentProviderOperation.Builder builder1 = ContentProviderOperation.newDelete(Data.CONTENT_URI);
                arraylist.add(builder1.withSelection((new StringBuilder("_id=")).append(l5).toString(), null).build());
            }
        }

        // Only the raw contact insert is left: nothing to save.
        if(l != 0L && arraylist.size() == 1)
        {
            arraylist.clear();
        }

     
        // Example: in insert mode with nothing typed, the list is only the raw contact insert,
        // size 1, and comes back empty; in edit mode with no changes it is already empty. An empty
        // list makes onOptionsItemSelected skip applyBatch.
        return arraylist;
    }

    /**
     * Mirrors every change of the first-name field into nameItem, creating a kind 0 item when none
     * exists, so a contact without a name row can gain one. The setText call in onLoadFinished
     * also passes through here.
     */
    public void afterTextChanged(Editable editable)
    {
    	if(nameItem == null)
        {
            nameItem = (NameDataItem)ContactItem.create(0);
        }
        nameItem.setFirstName(editable.toString());
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    /**
     * Starts loader 50 in edit mode; insert mode has nothing to load and seeds its rows right
     * away.
     */
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        Logger.debug("edit onActivityCreated");
        if("android.intent.action.EDIT".equals(action))
        {
            getLoaderManager().initLoader(50, null, this);
        } else
        if("android.intent.action.INSERT".equals(action))
        {
            addPhoneFromExtras(extras);
        }
        
    }

    /**
     * Results are forwarded only while the picker exists, which is from onCreateView until
     * onDestroyView.
     */
    public void onActivityResult(int requestCode, int i, Intent intent)
    {
        if(photoPicker != null)
        {
            photoPicker.onActivityResult(requestCode, i, intent);
        }
    }

    /**
     * Restores the two photo URIs from saved state, then reads the action, data URI and extras
     * from the arguments; getArguments is dereferenced, so arguments must be set.
     */
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if(bundle != null)
        {
            photoFileUri = (Uri)bundle.getParcelable("photo_file_uri");
            savedPhotoUri = (Uri)bundle.getParcelable("saved_photo_uri");
        }
        Bundle bundle1 = getArguments();
        action = bundle1.getString("action");
        dataUri = (Uri)bundle1.getParcelable("data");
        extras = bundle1.getBundle("bundle");
        if("android.intent.action.EDIT".equals(action))
        {
            setTitle(StringRes.edit_contact_title);
        } else
        if("android.intent.action.INSERT".equals(action))
        {
            setTitle(StringRes.new_contact_title);
        }
        setHasOptionsMenu(true);
    }

    /**
     * The id and the args are ignored; the loader always reads dataUri.
     */
    public Loader onCreateLoader(int i, Bundle bundle)
    {
        Logger.debug("onCreateLoader");
        return new ContactDataLoader(getActivity(), dataUri);
    }

    /**
     * Wires the photo view to the picker, the first-name field to this fragment's watcher, the
     * last and middle name fields to their own watchers, and the two buttons to their listeners.
     */
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
    	Logger.debug("dialer onCreateView");
        View view = layoutinflater.inflate(LayoutRes.contact_editor, viewgroup, false);
        photoPicker = new PhotoPickerHelper(this, getActivity());
        photoView = (PhotoImageView)view.findViewById(IdRes.photo);
        photoView.setOnClickListener(photoPicker);
        nameEditText = (EditText)view.findViewById(IdRes.first_name);
        nameEditText.addTextChangedListener(this);
        secondEditText = (EditText)view.findViewById(IdRes.last_name);
        secondEditText.addTextChangedListener(new SecondFieldWatcher(this));
        thirdEditText = (EditText)view.findViewById(IdRes.middle_name);
        thirdEditText.addTextChangedListener(new ThirdFieldWatcher(this));
        itemContainer = (LinearLayout)view.findViewById(IdRes.item_container);
        addFieldButton = (Button)view.findViewById(IdRes.add_field_button);
        deleteContactButton = (Button)view.findViewById(IdRes.delete_contact_button);
        deleteContactButton.setClickable(true);
        
        
        // The delete button is hidden only for INSERT; any other action shows it.
        if(action.equals("android.intent.action.INSERT"))
        {
            deleteContactButton.setVisibility(View.GONE);
        } else
        {
            deleteContactButton.setVisibility(View.VISIBLE);
        }
        addFieldButton.setOnClickListener(new AddFieldClickListener(this));
        deleteContactButton.setOnClickListener(new DeleteContactClickListener(this));
        
        return view;
    }

    /**
     * Dismisses the picker's dialog and drops the picker, after which onActivityResult ignores
     * results.
     */
    public void onDestroyView()
    {
        super.onDestroyView();
        if(photoPicker != null)
        {
            photoPicker.dismissDialog();
            photoPicker = null;
        }
    }

    /**
     * Replaces the whole form with the loaded contact. It captures the original name texts, shows
     * the photo, removes all existing rows and queued deletions, then adds one row per item of
     * kinds 1 to 6, and last applies the extras phone, if there is one.
     */
    public void onLoadFinished(Loader loader, Object obj)
    {
        ContactData contactdata = (ContactData)obj;
        Logger.debug("onLoadFinished");
        if(contactdata.isValid())
        {
            loadedData = contactdata;
        } else
        {
            loadedData = null;
        }

        // The first kind 0 item, if any, becomes nameItem; when there is none, the original texts
        // keep their earlier values and the fields are left as they are.
        ArrayList arraylist = contactdata.getDataSet().getItemsOfType(0);
        if(!arraylist.isEmpty())
        {
            nameItem = (NameDataItem)arraylist.get(0);
        } else
        {
            nameItem = null;
        }

        if(nameItem != null)
        {
            originalNameText = nameItem.getFirstName();
            originalSecondText = nameItem.getLastName();
            originalThirdText = nameItem.getMiddleName();
            // Setting the first name fires afterTextChanged, which writes the same text back into
            // nameItem.
            nameEditText.setText(originalNameText);
            secondEditText.setText(originalSecondText);
            thirdEditText.setText(originalThirdText);
        }
        
        PhotoDataItem photodataitem = contactdata.getPhoto();
        // savedPhotoUri, restored in onCreate, is passed along with the stored photo item.
        photoView.setPhotoFromUri(photodataitem, savedPhotoUri);
       
        EditorItemHolder editoritemholder1;
        // Removing every row view and clearing both lists means a repeated load discards unsaved
        // rows and queued deletions.
        for(Iterator iterator = editorItems.iterator(); iterator.hasNext(); itemContainer.removeView(editoritemholder1.view))
        {
            editoritemholder1 = (EditorItemHolder)iterator.next();
        }
        editorItems.clear();
        removedItems.clear();
        Iterator iterator1 = contactdata.getDataSet().getAllItems().iterator();

        
    do
        if(iterator1.hasNext())
        {
            ContactItem contactitem = (ContactItem)iterator1.next();
            // Items of any other kind, such as the name item, are skipped; the -1 codes are
            // unused, because a bound item supplies the field.
            if(contactitem.getType() != 1 && contactitem.getType() != 3 && contactitem.getType() != 5 
            	&& contactitem.getType() != 2 && contactitem.getType() !=4 && contactitem.getType() != 6)
                continue; 
			addEditorItem(contactitem, -1, -1);
        } else
        {
            // This runs after all rows are added, so with rows present only a "phone" extra adds
            // anything; a contact with no rows of kinds 1 to 6 gets the two empty default rows.
            addPhoneFromExtras(extras);
            return;
        }while(true);
    }

    public void onLoaderReset(Loader loader)
    {
    }

    /**
     * Handles the done item, id 111, added in onViewCreated; any other item returns false.
     */
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if(menuitem.getItemId() == 111)
        {
            Intent intent = null;
            try
            {
                ArrayList arraylist = buildSaveOperations();
                if(!arraylist.isEmpty())
                {
                    // The whole list is applied in a single applyBatch call on the contacts
                    // authority.
                    ContentProviderResult acontentproviderresult[] = context.getContentResolver().applyBatch("com.android.contacts", arraylist);
                    // A result count that differs from the operation count leaves intent null.
                    if(acontentproviderresult.length == arraylist.size())
                    {
                        if("android.intent.action.INSERT".equals(action))
                        {
                            ContentProviderResult acontentproviderresult1[] = acontentproviderresult;
                            int i = acontentproviderresult1.length;
                            int j = 0;
                            do
                            {
                                if(j >= i)
                                {
                                    break;
                                }
                                ContentProviderResult contentproviderresult = acontentproviderresult1[j];
                                // In insert mode, the returned URI whose type is a raw contact
                                // item identifies the new contact and becomes the result data.
                                if("vnd.android.cursor.item/raw_contact".equals(context.getContentResolver().getType(contentproviderresult.uri)))
                                {
                                    intent = (new Intent()).setData(contentproviderresult.uri);
                                    break;
                                }
                                j++;
                            } while(true);
                        } else
                        if("android.intent.action.EDIT".equals(action))
                        {
                            // Edit mode returns the URI it was started with.
                            intent = (new Intent()).setData(dataUri);
                        }
                    }
                }
            }
            catch(Exception exception)
            {
                // On any failure the exception text is shown and the fragment stays open without
                // setting a result.
                Toast.makeText(context, exception.toString(), Toast.LENGTH_LONG).show();
                return true;
            }
            // An empty or unconfirmed batch leaves intent null, so the activity gets result 0
            // with no toast.
            if(intent != null)
            {
                ((Activity)context).setResult(Activity.RESULT_OK, intent);
                Toast.makeText(context, StringRes.contact_saved, Toast.LENGTH_LONG).show();
            } else
            {
                ((Activity)context).setResult(0);
            }
            // finish runs for both outcomes, after the result has been set.
            finish();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Stores the photo URIs that onCreate reads back.
     */
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("photo_file_uri", photoFileUri);
        bundle.putParcelable("saved_photo_uri", savedPhotoUri);
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {

    }

    /**
     * Builds the action menu with one always-shown done item, group 101 and id 111, which
     * onOptionsItemSelected matches.
     */
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        Logger.debug("edit onViewCreated");
  		Menu afmenu=new belvodor.app.ActionMenu(getActivity());
  		MenuItem item = afmenu.add(101, 111, 0, StringRes.done);
    	item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	item.setIcon(getResources().getDrawable(IconRes.ic_done));  	  	
			setActionMenu(afmenu);
			updateActionMenu();

   
    }
}
