/*
 * Loads the lines of the raw resource R.raw.symbol into a list when the shared instance is first
 * requested, and then returns entries by position.
 */
package w.calmevo.ifw.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;

public class SymbolUtils {

    private static SymbolUtils mInst;
    private List<String> mSymbolList = new ArrayList<>();

    private SymbolUtils() {
        // Depends on MyApplication.mApplication already being set when getInst is first called.
        InputStream inStream = MyApplication.mApplication.getResources().openRawResource(R.raw.symbol);
        try {
            InputStreamReader inputReader = new InputStreamReader(inStream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // Each line is trimmed and kept, blank lines included, so position n is line n
            // counting from zero.
            while ((line = bufReader.readLine()) != null) {
                mSymbolList.add(line.trim());
            }
            bufReader.close();
            inputReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SymbolUtils getInst() {
        synchronized (SymbolUtils.class) {
            if (mInst == null) {
                mInst = new SymbolUtils();
            }
        }
        return mInst;
    }

    /**
     * A position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public String getSymbol(int position) {
        return mSymbolList.get(position);
    }
}
