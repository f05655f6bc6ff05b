/*
 * Walks every layout id declared in R and inflates each one into a FrameLayout. A layout is
 * skipped if its XML names a dotted class that cannot be loaded. The XML is scanned once per
 * layout to note the root tag and try each class name. Merge layouts are attached to the parent
 * and judged by its child count; all others are inflated unattached and must return a non-null
 * view.
 */
package com.daltalix.jumper_health;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every layout in R inflates (those whose custom view classes are on the classpath). */
    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Field field : R.layout.class.getFields()) {
            // The R fields are static ints, so no instance is passed.
            int id = field.getInt(null);
            String root = null;
            boolean classesPresent = true;
            XmlResourceParser parser = context.getResources().getLayout(id);
            for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if (root == null) root = parser.getName();
                // Only dotted tag names are taken as class names; plain tags such as framework
                // widgets, merge or include are not looked up.
                if (parser.getName().contains(".")) {
                    try {
                        Class.forName(parser.getName());
                    } catch (ClassNotFoundException missing) {
                        classesPresent = false;
                    }
                }
            }
            if (!classesPresent) continue;
            // A merge root can only be inflated attached to a parent, so its result is judged by
            // the children it adds there.
            boolean merge = "merge".equals(root);
            FrameLayout parent = new FrameLayout(context);
            View view = inflater.inflate(id, parent, merge);
            // The field name is used as the failure message, so a failure names the layout that
            // broke.
            assertTrue(field.getName(), merge ? parent.getChildCount() > 0 : view != null);
        }
    }
}
