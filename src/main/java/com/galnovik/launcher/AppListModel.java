/*
 * Keeps a master list of launchable activities, one PendingAddInfo per component, and applies
 * package-level changes to it. Each public change method asks queryLauncherActivities for the
 * MAIN/LAUNCHER activities of a single package, then edits contextList. Every entry it inserts,
 * drops or refreshes is also appended to addedApps, removedApps or updatedApps. This class only
 * appends to those three lists and never clears them, so entries pile up across calls.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AppListModel
{
    /**
     * Master list of PendingAddInfo entries, created with capacity 42 in the constructor; addApp
     * keeps its component names unique.
     */
    public ArrayList contextList;
    /**
     * Each entry that addApp actually inserted into contextList, in insertion order.
     */
    public ArrayList addedApps                  = new ArrayList(42);
    /**
     * Entries dropped from contextList by removePackage or by either removal path of
     * updatePackage.
     */
    public ArrayList removedApps                = new ArrayList();
    /**
     * Existing entries whose title updatePackage reloaded; one entry can be appended again on each
     * later update of its package.
     */
    public ArrayList updatedApps                = new ArrayList();

    /**
     * Restricts a MAIN intent with the LAUNCHER category to pkgName through setPackage, so only
     * that package's launcher activities come back. A null result is swapped for an empty list, so
     * callers can call size() without a null check.
     */
    private static List queryLauncherActivities(Context context,
            String pkgName)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgName);
        List list = packageManager.queryIntentActivities(intent, 0);
        if (list == null)
            list = new ArrayList();
        return list;
    }

    /**
     * Wraps each resolved activity in a new PendingAddInfo and routes it through addApp, so
     * components already in contextList are skipped rather than duplicated.
     */
    public final void addPackage(Context context, String pkg)
    {
        List list = queryLauncherActivities(context, pkg);
        if (list.size() > 0)
        {
            ResolveInfo resolveinfo;
            // The update clause runs after the body, so each pass first reads the next ResolveInfo
            // and then adds it.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); addApp(new PendingAddInfo(
                    context.getPackageManager(), resolveinfo)))
            {
                resolveinfo = (ResolveInfo) iterator.next();
            }

        }
    }

    /**
     * Scans contextList linearly and stops at the first entry with an equal componentName. Only
     * when none matches is the entry appended to both contextList and addedApps. For example, with
     * A and B present, adding another A changes nothing.
     */
    public final void addApp(PendingAddInfo pendingaddinfo)
    {
        ArrayList arraylist = contextList;
        ComponentName componentname = pendingaddinfo.componentName;
        boolean flag = false;
        Iterator iterator = arraylist.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            if (((PendingAddInfo) iterator.next()).componentName
                    .equals(componentname))
            {
                flag = true;
                break;
            }
        } while (true);
        if (!flag)
        {
            contextList.add(pendingaddinfo);
            addedApps.add(pendingaddinfo);
        }
    }

    /**
     * Walks backwards so that remove(i) only shifts entries already visited. Each entry whose
     * intent component belongs to packageName is moved into removedApps.
     */
    public final void removePackage(String packageName)
    {
        ArrayList arraylist = contextList;
        for (int i = arraylist.size() - 1; i >= 0; i--)
        {
            PendingAddInfo pendingaddinfo = (PendingAddInfo) arraylist.get(i);
            String pkg = pendingaddinfo.intent.getComponent().getPackageName();
            if (packageName.equals(pkg))
            {
                removedApps.add(pendingaddinfo);
                arraylist.remove(i);
            }
        }

    }

    /**
     * When the package still resolves activities, the method works in two passes. First it drops
     * entries of the package whose class no longer resolves. Then, for each resolved activity, it
     * either adds it through addApp or reloads its title. For example, with p/A and p/B stored and
     * A and C resolved, B is removed, A's title is refreshed into updatedApps, and C is added.
     */
    public final void updatePackage(Context context, String packageName)
    {
        List list = queryLauncherActivities(context, packageName);
        if (list.size() > 0)
        {
            ArrayList arrayList = contextList;
            int i;
            ComponentName componentname;
            PendingAddInfo pendingaddinfo;
            for (i = arrayList.size() - 1; i >= 0; i--)
            {
                pendingaddinfo = (PendingAddInfo) arrayList.get(i);
                componentname = pendingaddinfo.intent.getComponent();
                if (!packageName.equals(componentname.getPackageName()))
                    continue;
                String className = componentname.getClassName();
                boolean flag = false;
                // Matches on activityInfo.name alone, because the query already limited the list
                // to packageName.
                Iterator iterator = list.iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    if (!((ResolveInfo) iterator.next()).activityInfo.name
                            .equals(className))
                        continue;
                    flag = true;
                    break;
                } while (true);
                if (!flag)
                {
                    removedApps.add(pendingaddinfo);
                    arrayList.remove(i);
                }
            }
            ResolveInfo resolveinfo;
            PendingAddInfo pendingaddinfo1;
            // Second pass matches on both package and class name; the do-while leaves
            // pendingaddinfo1 null when nothing in contextList matches.
            for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); )
            {
                resolveinfo = (ResolveInfo) iterator1.next();
                String pkg1 = resolveinfo.activityInfo.applicationInfo.packageName;
                String name1 = resolveinfo.activityInfo.name;
                Iterator iterator2 = arrayList.iterator();
                do
                {
                    if (!iterator2.hasNext())
                    {
                        pendingaddinfo1 = null;
                        break;
                    }
                    pendingaddinfo1 = (PendingAddInfo) iterator2.next();
                    componentname = pendingaddinfo1.intent.getComponent();
                } while (!pkg1.equals(componentname.getPackageName()) || !name1
                        .equals(componentname.getClassName()));
                if (pendingaddinfo1 == null)
                {
                    addApp(new PendingAddInfo(context.getPackageManager(), resolveinfo));
                } else
                {
                    // Reloads the label from PackageManager, so a renamed activity gets its new
                    // title, then records the entry as updated.
                    pendingaddinfo1.title = resolveinfo.loadLabel(context.getPackageManager()).toString();
                    updatedApps.add(pendingaddinfo1);
                }
            }

        } else
        {
            // No launcher activity resolves for the package, so every entry of that package is
            // moved to removedApps, exactly as removePackage does.
            ArrayList arraylist = contextList;
            for (int k = arraylist.size() - 1; k >= 0; k--)
            {
                PendingAddInfo pendingaddinfo2 = (PendingAddInfo) arraylist.get(k);
                String s5 = pendingaddinfo2.intent.getComponent().getPackageName();
                if (packageName.equals(s5))
                {
                    removedApps.add(pendingaddinfo2);
                    arraylist.remove(k);
                }
            }

        }
    }

    public AppListModel()
    {
        contextList = new ArrayList(42);
    }
}
