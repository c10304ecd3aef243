/*
 * Wraps the item_meeting_room_menu layout, a LinearLayout holding the person, title and type
 * TextViews. Both inflate overloads pass their result to bind, which resolves every child id once,
 * so callers read the public fields instead of repeating findViewById. If any child is absent, no
 * binding is created and a NullPointerException naming that id is thrown.
 */
package com.cc.mobile.teach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cc.mobile.teach.R;

@SuppressWarnings("unused")
public final class ItemMeetingRoomMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView person;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView type;

    private ItemMeetingRoomMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView person,
            @NonNull TextView title, @NonNull TextView type) {
        this.rootView = rootView;
        this.person = person;
        this.title = title;
        this.type = type;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeetingRoomMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params, and nothing adds
        // it to a view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeetingRoomMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is fixed at false because LayoutInflater would otherwise return the parent rather
        // than this layout's root; when asked, the root is attached by hand just below.
        View root = inflater.inflate(R.layout.item_meeting_room_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeetingRoomMenuBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the id to report.
        int id;
        // Checked in the order person, title, type, and only the first missing view is reported.
        // For example, if title and type are both absent, the message names title.
        missingId: {
            id = R.id.person;
            TextView person = rootView.findViewById(id);
            if (person == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = rootView.findViewById(id);
            if (type == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the root must be a LinearLayout, or
            // the cast throws ClassCastException.
            return new ItemMeetingRoomMenuBinding((LinearLayout) rootView, person, title, type);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
