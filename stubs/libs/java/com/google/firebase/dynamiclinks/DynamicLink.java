// Stand-in for firebase-dynamic-links (com.google.firebase:firebase-dynamic-links), which no registry here serves.
// The long link is built from its parts as the library builds it; there is no link service here.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

/** A long dynamic link: prefix + "/?link=" + the encoded deep link + the app parameters. */
public final class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {

        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            this.iosParameters = iosParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            String prefix = domainUriPrefix.endsWith("/")
                    ? domainUriPrefix.substring(0, domainUriPrefix.length() - 1) : domainUriPrefix;
            StringBuilder text = new StringBuilder(prefix).append("/?link=").append(Uri.encode(link.toString()));
            if (androidParameters != null && androidParameters.packageName != null) {
                text.append("&apn=").append(Uri.encode(androidParameters.packageName));
            }
            if (iosParameters != null) {
                text.append("&ibi=").append(Uri.encode(iosParameters.bundleId));
                if (iosParameters.appStoreId != null) {
                    text.append("&isi=").append(Uri.encode(iosParameters.appStoreId));
                }
            }
            return new DynamicLink(Uri.parse(text.toString()));
        }

        /** No link-shortening service here: the "short" link is the long link. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri uri = buildDynamicLink().getUri();
            // The Task is already complete when returned, whereas the library's short-link Task
            // waits on the Firebase link service and can fail.
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return uri;
                }
            });
        }
    }

    public static final class AndroidParameters {

        final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {

            private final String packageName;

            /** For this app's own package, as the library takes it from the default FirebaseApp. */
            public Builder() {
                String name;
                // The library lets the IllegalStateException from a missing default FirebaseApp
                // escape this constructor; this stub catches it and builds parameters with no
                // package.
                try {
                    name = FirebaseApp.getInstance().getApplicationContext().getPackageName();
                } catch (IllegalStateException e) {
                    name = null; // no default FirebaseApp: the link names no Android package
                }
                packageName = name;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {

        final String bundleId;
        final String appStoreId;

        private IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {

            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }
}
