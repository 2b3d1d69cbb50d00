// Stand-in for richlinkpreview (io.github.ponnamkarthik:richlinkpreview), which no registry here serves.
// The app's own utils.LinkPreview fetches a page and fills these.
package io.github.ponnamkarthik.richlinkpreview;

/** Gets a page's preview data, or the error that stopped it. */
public interface ResponseListener {

    void onData(MetaData metaData);

    void onError(Exception e);
}
