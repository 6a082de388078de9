/*
 * Strategies that get a Context and look up a view by id, chosen by the kind of object being
 * bound. VIEW casts source to View for both operations. ACTIVITY returns source itself as the
 * Context, but looks views up on the type argument cast to Activity. DIALOG gives the dialog's
 * Context and returns null from findViewById.
 */
package com.dalribex.sdk.autoviewbind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public enum Finder {
    VIEW {
        @Override
        public Context getContext(Object source) {
            return ((View) source).getContext();
        }

        @Override
        public <T> View findViewById(int id, T type, Object source) {
            return ((View) source).findViewById(id);
        }
    },
    ACTIVITY {
        @Override
        public Context getContext(Object source) {
            return (Activity) source;
        }

        @Override
        public <T> View findViewById(int id, T type, Object source) {
            return ((Activity) type).findViewById(id);
        }
    },
    DIALOG {
        @Override
        public Context getContext(Object source) {
            return ((Dialog) source).getContext();
        }

        @Override
        public <T> View findViewById(int id, T type, Object source) {
            return null;
        }
    };

    public abstract Context getContext(Object source);

    public abstract <T> View findViewById(int id, T type, Object source);
}
