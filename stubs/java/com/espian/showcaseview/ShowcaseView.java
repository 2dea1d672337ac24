// Stand-in for ShowcaseView (not served by any registry here): only the type that MainFragment
// declares; nothing in the app shows a showcase.
package com.espian.showcaseview;

public class ShowcaseView {
}
