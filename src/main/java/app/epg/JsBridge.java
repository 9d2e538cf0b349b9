/*
 * Runs caller-supplied script text in a fresh QuickJS runtime and returns its result as text,
 * optionally preceded by the log lines it produced. A single shared bridge is made by init, which
 * keeps the first owner and queues a BackgroundTask when config is still null. For each evaluate
 * call, a runtime is created, wrapped in a LivePlayUpdater tied to this bridge, and given a global
 * object of native callbacks by bindFunctions. Its log output is collected, and both runtime
 * objects are closed on success and on failure.
 */
package app.epg;

import app.live.menu.StringCrypt;
import app.live.progress.BackgroundTask;
import app.live.progress.ObjectAccessors;
import app.live.progress.HawkKeyStrings;

import app.live.menu.CastHelper;

import app.compat.LiveViewUtils;

import app.task.TaskRunner;

import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.QuickJS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class JsBridge {
   /**
    * Volatile so that the unlocked first check in init sees a fully built bridge, because instance
    * is assigned only after owner is set.
    */
   public static volatile JsBridge instance;
   public BaseActivity owner;
   /**
    * Read only by init in this class, and only on the first successful call; when it is null then,
    * a BackgroundTask is queued on TaskRunner.
    */
   public static JSONObject config;
   public static final HashMap cache = new HashMap<>();
   /**
    * Source for every property name, the global object name, the target suffix and the log
    * separator, each read as a (start, length, key) slice. Slices sit back to back (0–7, 7–10, …
    * 213–216, 216–219, 219–220), so inserting or removing a value shifts every later offset.
    */
   private static final short[] encodedTable =new short[]{
      1654, 1633, 1653, 1649, 1633, 1655, 1648, 3145, 3147, 3162, 968, 983, 971,
      972, 1812, 1821, 1868, 844, 858, 843, 892, 862, 860, 855, 858, 1482, 1480, 1497, 1518, 1484, 1486, 1477,
      1480, 2757, 2759, 2774, 2803, 2775, 2759, 2768, 2779, 2810, 2801, 2812, 2800, 2811, 2810, 2781, 2814, 2796,
      2810, 2729, 2731, 857, 856, 862, 850, 857, 856, 895, 860, 846, 856, 779, 777, 2715, 2689, 2736, 2707, 2689,
      2711, 2756, 2758, 2049, 2074, 2067, 2115, 3196, 3171, 3190, 3197, 3168, 3168, 3199, 3158, 3197, 3184, 3169,
      3178, 3171, 3175, 927, 896, 917, 926, 899, 899, 924, 948, 917, 915, 898, 905, 896, 900, 781, 791, 814, 791,
      779, 778, 811, 774, 782, 769, 775, 784, 935, 957, 900, 957, 929, 928, 911, 956, 956, 943, 951, 2215, 2213,
      2228, 2184, 2213, 2209, 2212, 2213, 2226, 2227, 803, 772, 799, 1936, 1931, 1968, 1933, 1929, 1921, 1943,
      1936, 1925, 1929, 1940, 535, 524, 551, 514, 535, 518, 2348, 2341, 2360, 2343, 2347, 2366, 2318, 2347, 2366,
      2351, 2334, 2339, 2343, 2351, 2811, 2784, 2793, 2746, 2749, 2750, 2565, 2590, 2583, 2627, 2631, 2628, 1989,
      2004, 1923, 2035, 2002, 2004, 1989, 1998, 1991, 1987, 1787, 1770, 1725, 1740, 1767, 1770, 1787, 1776, 1785,
      1789, 1788, 1774, 1769, 1784, 1764, 1768, 1760, 1774, 1791, 1256, 1270, 1210, 2772, 2704, 2697, 1859
   };

   /**
    * Double-checked locking: only the first call creates the bridge, and owners passed on later
    * calls are ignored.
    */
   public static void init(BaseActivity owner) {
      if (instance == null) {
         synchronized (JsBridge.class) {
            if (instance == null) {
               JsBridge bridge = new JsBridge();
               bridge.owner = owner;
               if (config == null) {
                  TaskRunner.execute(new BackgroundTask(2));
               }
               // Assigned last so that no thread sees instance before owner has been set.
               instance = bridge;
            }
         }
      }
   }

   // Exposes the native callbacks to scripts as properties of one global object.
   public static void bindFunctions(LivePlayUpdater runtime) {
      // Must run before the script is evaluated (evaluate calls it first) so the script can reach
      // these callbacks. Each property pairs a decoded name with one CatchupUrlBuilder action, and
      // the whole object is stored under the name decoded from slice 213–216.
      runtime.set(HawkKeyStrings.decodeShorts(encodedTable, 213, 3, 1155),
        new JSObject(runtime)
           .set(ShortArrayStringDecoder9.decodeChars(encodedTable, 0, 7, 1540), new JSFunction(runtime, CatchupUrlBuilder.ACTION_1))
           .set(StringCrypt.decodeShorts(encodedTable, 7, 3, 3118), new JSFunction(runtime, CatchupUrlBuilder.ACTION_0))
           .set(HawkKeyStrings.decodeShorts(encodedTable, 10, 4, 952), new JSFunction(runtime, CatchupUrlBuilder.ACTION_2))
           .set(ObjectAccessors.decodeChars(encodedTable, 14, 3, 1913), new JSFunction(runtime, CatchupUrlBuilder.ACTION_12))
           .set(CompatUtils.decodeShorts(encodedTable, 17, 8, 831), new JSFunction(runtime, CatchupUrlBuilder.ACTION_13))
           .set(HawkKeyStrings.decodeShorts(encodedTable, 25, 8, 1453), new JSFunction(runtime, CatchupUrlBuilder.ACTION_14))
           .set(LiveViewUtils.decodeChars(encodedTable, 33, 8, 2722), new JSFunction(runtime, CatchupUrlBuilder.ACTION_15))
           .set(StringCrypt.decodeShorts(encodedTable, 41, 12, 2719), new JSFunction(runtime, CatchupUrlBuilder.ACTION_16))
           .set(LiveViewUtils.decodeChars(encodedTable, 53, 12, 829), new JSFunction(runtime, CatchupUrlBuilder.ACTION_17))
           .set(ObjectAccessors.decodeChars(encodedTable, 65, 8, 2802), new JSFunction(runtime, CatchupUrlBuilder.ACTION_18))
           .set(StringCrypt.decodeShorts(encodedTable, 73, 4, 2162), new JSFunction(runtime, CatchupUrlBuilder.ACTION_19))
           .set(HawkKeyStrings.decodeShorts(encodedTable, 77, 14, 3091), new JSFunction(runtime, CatchupUrlBuilder.ACTION_21))
           .set(ShortArrayStringDecoder8.decodeShorts(encodedTable, 91, 14, 1008), new JSFunction(runtime, CatchupUrlBuilder.ACTION_22))
           .set(CompatUtils.decodeShorts(encodedTable, 105, 12, 868), new JSFunction(runtime, CatchupUrlBuilder.ACTION_25))
           .set(CastHelper.decodeShorts(encodedTable, 117, 11, 974), new JSFunction(runtime, CatchupUrlBuilder.ACTION_26))
           .set(LiveViewUtils.decodeChars(encodedTable, 128, 10, 2240), new JSFunction(runtime, CatchupUrlBuilder.ACTION_27))
           .set(ShortArrayStringDecoder9.decodeChars(encodedTable, 138, 3, 886), new JSFunction(runtime, CatchupUrlBuilder.ACTION_3))
           .set(CompatUtils.decodeShorts(encodedTable, 141, 11, 2020), new JSFunction(runtime, CatchupUrlBuilder.ACTION_4))
           .set(LiveHelpersKt.decodeShortArray(encodedTable, 152, 6, 611), new JSFunction(runtime, CatchupUrlBuilder.ACTION_5))
           .set(CastHelper.decodeShorts(encodedTable, 158, 14, 2378), new JSFunction(runtime, CatchupUrlBuilder.ACTION_6))
           .set(ShortArrayStringDecoder9.decodeChars(encodedTable, 172, 6, 2696), new JSFunction(runtime, CatchupUrlBuilder.ACTION_11))
           .set(LiveViewUtils.decodeChars(encodedTable, 178, 6, 2678), new JSFunction(runtime, CatchupUrlBuilder.ACTION_20))
           .set(HawkKeyStrings.decodeShorts(encodedTable, 184, 10, 1975), new JSFunction(runtime, CatchupUrlBuilder.ACTION_23))
           .set(StringCrypt.decodeShorts(encodedTable, 194, 10, 1673), new JSFunction(runtime, CatchupUrlBuilder.ACTION_24))
           .set(LiveViewUtils.decodeChars(encodedTable, 204, 9, 1675), new JSFunction(runtime, CatchupUrlBuilder.ACTION_10))
      );
   }

   // With debug set, the collected log lines are put in front of the result.
   public final String evaluate(String script, String target, boolean debug) {
      // Filled by the LogCollector set below while the script runs, and read only in debug mode.
      ArrayList logs = new ArrayList<>();
      LivePlayUpdater runtime = null;
      QuickJS js = null;
      String result;
      try {
         // A new runtime on each call means no script state carries over between evaluate calls.
         js = QuickJS.createRuntime();
         runtime = new LivePlayUpdater(this, js);
         bindFunctions(runtime);
         runtime.setLogListener(new LogCollector(logs));
         // The target text, with a three-element suffix decoded from slice 216–219 appended, goes
         // to evaluateDispatch together with the script.
         Object ret = runtime.evaluateDispatch(
            com.quickjs.ValueType.UNKNOWN, script, target + ShortArrayStringDecoder8.decodeShorts(encodedTable, 216, 3, 2810)
         );
         // An object is given as its JSON text; anything else (text, a number, a boolean, an
         // array) as its text, and no value as null.
         if (ret != null && ret.getClass() == JSObject.class) {
            result = ((JSObject)ret).toJSONObject().toString();
         } else {
            result = ret == null ? null : ret.toString();
         }
      } catch (Throwable e) {
         // Each close runs only if that object was created before the failure, runtime before js
         // as on success, and then the original Throwable is rethrown unchanged.
         if (runtime != null) {
            runtime.close();
         }

         if (js != null) {
            js.close();
         }

         throw e;
      }

      // Closing happens only after ret has been turned into a String, so no runtime value is used
      // after the runtime is closed.
      runtime.close();
      js.close();

      // Log lines are joined with a one-character separator decoded from slice 219–220, then one
      // more separator and the result are added. Logs ["a","b"] with result "r" give "a",
      // separator, "b", separator, "r". No logs give the separator followed by "r", and a null
      // result is appended as the text "null".
      if (debug) {
         StringBuilder messages = new StringBuilder();
         StringBuilder builder = new StringBuilder();
         Iterator iterator = logs.iterator();
         String separator = LiveViewUtils.decodeChars(encodedTable, 219, 1, 1865);
         if (iterator.hasNext()) {
            CharSequence log = (CharSequence)iterator.next();

            // Appends a separator only between entries, so there is none after the last log line.
            while(true) {
               builder.append(log);
               if (!iterator.hasNext()) {
                  break;
               }

               log = (CharSequence)iterator.next();
               builder.append(separator);
            }
         }

         messages.append(builder.toString()).append(separator).append(result);
         return messages.toString();
      } else {
         // May return null when the script produced no value.
         return result;
      }
   }
}
