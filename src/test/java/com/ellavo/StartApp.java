package com.ellavo;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HjtDevice;

/**
 * The start: runs the app under Robolectric, its host here, with the server and HJT device stand-ins, and prints
 * what each page it opens shows. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(AppRunner.class)
public class StartApp {
    @Test
    public void start() {
        HjtDevice hjt = new HjtDevice();
        // guideSeen skips the first-start guide, so the splash shows first.
        AppHost host = new AppHost().guideSeen().launch();
        System.out.println("== splash\n" + host.shows());
        hjt.answerScan();
        // 3000 ms gives the splash time to run its steps after the scan is answered.
        host.pump(3000);
        System.out.println("== " + host.current().getFragmentManager().getFragments().get(0).getClass().getSimpleName()
                + "\n" + host.shows());
    }
}
