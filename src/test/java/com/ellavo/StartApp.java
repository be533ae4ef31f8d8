package com.ellavo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric, its host here, with the server and HJT device stand-ins, and prints
 * what each page it opens shows. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppHost host = new AppHost().launch();
        System.out.println("== " + host.current().getFragmentManager().getFragments() + "\n" + host.shows());
        host.pump(3000);
        for (int i = 0; i < host.pages.size(); i++) {
            System.out.println("== page " + i + " " + host.pages.get(i).get().getFragmentManager().getFragments());
        }
        System.out.println(host.shows());
    }
}
