/*
 * Runs Python code through Chaquopy from one shared instance. init stores the instance and its
 * context once. The first runPython call starts Python with that context if needed, loads a
 * decoded module and calls a decoded function on it with CanvasDrawer.pythonArg. The returned
 * object is kept in pyModule. Every call then invokes a decoded method on that object with the URL
 * and the script and returns the result's string form.
 */
package app.epg;

import app.holder.PyObjectWrapper;

import app.live.menu.CastHelper;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.chaquo.python.android.AndroidPlatform;
import com.github.tvbox.osc.base.BaseContext;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

/**
 * Chaquopy和Python交互的类。
 */
public final class PythonBridge {

    public static PythonBridge instance;
    /*** 加密字典表
     */
    private static final short[] encodedTable = {2114,2131,2131,1545,1592,1592,288,305,290,291,309};
    public BaseContext context;
    public PyObjectWrapper pyModule;

    /**
     * 初始化方法，使用双重校验锁定单例模式
     *
     * @param context 基础上下文
     */
    public static void init(BaseContext context) {
        if (instance == null) {
            // Locks JsBridge.class. Once instance is set, later calls ignore context.
            synchronized (JsBridge.class) {
                if (instance == null) {
                    PythonBridge bridge = new PythonBridge();
                    bridge.context = context;
                    instance = bridge;
                }
            }
        }
    }

    /**
     * 在Python中运行脚本
     *
     * @param urlRequest   请求的URL
     * @param pythonScript 要运行的Python脚本
     * @return 执行结果
     */
    public final String runPython(String urlRequest, String pythonScript) {
        // 如果pyModule为空，初始化并加载模块
        if (pyModule == null) {
            // 如果Python未启动，启动它
            if (!Python.isStarted()) {
                // Python.start uses the context stored by init, so init must run before the first
                // call; later calls skip this setup because pyModule is kept.
                Python.start(new AndroidPlatform(context));
            }
            // 加载Python模块并调用
            PyObject module = Python.getInstance().getModule(CastHelper.decodeShorts(encodedTable, 0, 3, 2083));
            Object[] args = new Object[]{CanvasDrawer.pythonArg};
            PyObject pyObject = module.callAttr(ShortArrayStringDecoder8.decodeShorts(encodedTable, 3, 3, 1608), args);
            // 将结果包装在PyObjectWrapper中
            pyModule = new PyObjectWrapper(pyObject, 9);
        }
        // 类型转换
        PyObject pyObject = (PyObject) pyModule.pyObject;
        // 调用方法，并传入参数
        Object[] args = new Object[]{urlRequest, pythonScript};
        // The URL and the script are passed as two positional arguments, in that order.
        PyObject result = pyObject.callAttr(LiveHelpersKt.decodeShortArray(encodedTable, 6, 5, 336), args);
        // 返回结果字符串
        return result.toString();
    }
}
