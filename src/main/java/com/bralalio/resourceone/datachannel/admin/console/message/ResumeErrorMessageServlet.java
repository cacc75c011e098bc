/*
 * Re-processes messages saved in the configured resumable store. It handles either every stored
 * file whose name carries one of the selected adapter names (resumeIndex 0) or the file names
 * selected explicitly (resumeIndex 1). Each file name is split on # into queue, time, adapter,
 * message type and message name, and judgeResumeFile or getMessageInfo writes these into instance
 * fields that performTask then reads before calling processMessage. processMessage hands the
 * content to the named adapter and deletes, moves or keeps files according to the adapter's
 * result, appending status lines to resumeResult, which is forwarded to a JSP. Because this parsed
 * state lives in fields shared by all requests, performTask is synchronized.
 */
package com.bralalio.resourceone.datachannel.admin.console.message;

import com.bralalio.common.util.FileUtility;
import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.DataChannelAdapter;
import com.bralalio.resourceone.sdk.datachannel.MessageAdapterFactory;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 消息文件管理中重新解析失败文件的Servlet
 */
public class ResumeErrorMessageServlet extends DTBaseServlet {

    /**
     * Selections from the current request; each request overwrites them, and only the array
     * matching resumeIndex is filled.
     */
    String adapterNames[] = null;
    String resumeFileNames[] = null;

    /**
     * Parts of the most recently parsed file name, set by judgeResumeFile or getMessageInfo and
     * read by performTask for that same file; for the name a#b#c#d#e these become a, b, c, d and e
     * in order.
     */
    String queueName = null;
    String time = null;
    String adapName = null;
    String msgType = null;
    String msgName = null;

    /**
     * Status lines shown on the result page; recreated at the start of each request and appended
     * to by both performTask and processMessage.
     */
    Vector resumeResult = null;

    /**
     * Delimiter between the five parts of a stored message file name.
     */
    String SEPARATOR = "#";

    /**
     * Validates the mode, resolves the resumable directory, then processes files for that mode;
     * any exception thrown in these steps goes to the catch block and the error page, while
     * failures inside processMessage are caught there and only reported as result lines.
     */
    @Override
    public synchronized void performTask(HttpServletRequest request,
                            HttpServletResponse response) throws Exception {

        //获得用户在页面上输入的值
        String resumeIndex = getParameter(request, "resumeIndex",
                true, true, false,
                "");

        // A fresh vector per request, so lines from an earlier request are not shown again.
        resumeResult = new Vector();
        try {
            // An empty mode is rejected before any file access by throwing into the catch block
            // below.
            if (resumeIndex.equals("")) {
                throw new Exception("\u4e0d\u80fd\u5224\u65ad\u83b7\u5f97\u7684\u9009\u9879\u662f\u9002\u914d\u5668\u540d\u79f0\u8fd8\u662f\u6d88\u606f\u6587\u4ef6\u540d\u79f0\uff01");
            }

            if (resumeIndex.equals("0")) {
                //获得用户选择的所有适配器名称
                adapterNames = getParameterValues(request, "adapterName",
                        true, true,
                        true, null);
                // A null selection aborts the whole request through the catch block instead of
                // processing nothing.
                if (adapterNames == null) {
                    throw new Exception("\u9002\u914d\u5668\u9009\u9879\u4e3a\u7a7a\uff01");
                }
            }
            else if (resumeIndex.equals("1")) {
                //获得用户选择的所有消息文件名称
                resumeFileNames = getParameterValues(request, "resumeFileName",
                        true, true,
                        true, null);
                if (resumeFileNames == null) {
                    throw new Exception("\u6d88\u606f\u6587\u4ef6\u540d\u79f0\u4e3a\u7a7a\uff01");
                }
            }

            //获得可恢复目录的路径
            String resumePath = DCConfigManager.getInstance().getMStore().
                                getResumableStrore();
            // Ensures a trailing slash, so appending a name such as q#t#a#1#m yields a path inside
            // the directory rather than a sibling path.
            if (!resumePath.endsWith("/"))
                resumePath += "/";

            if (resumeIndex.equals("0")) {
                //获得所有的适配器名称
                Vector adpNamesVector = new Vector();
                // Copies the selected names into a Vector so judgeResumeFile can test membership
                // with contains.
                for (int i = 0; i < adapterNames.length; i++) {
                    adpNamesVector.add(adapterNames[i]);
                }

                File resume = new File(resumePath);
                if (resume == null || !resume.isDirectory()) { //判断可恢复目录是否存在
                    throw new Exception("\u53ef\u6062\u590d\u6d88\u606f\u76ee\u5f55\u4e0d\u5b58\u5728\uff01resumePath = " +
                    resumePath);
                }

                //获得所有可恢复的消息文件
                File[] resumeFiles = resume.listFiles();
                // An empty directory only adds a notice; the loop then runs zero times and the
                // result page is still shown.
                if (resumeFiles.length == 0) { //判断可恢复目录下是否有需要恢复的文件
                    resumeResult.add("\u6ca1\u6709\u9700\u8981\u6062\u590d\u7684\u6587\u4ef6\uff01");
                }

                for (int i = 0; i < resumeFiles.length; i++) {
                    //获得一个恢复文件的完整名称
                    String resumeName = resumeFiles[i].getName();

                    //判断文件名称中的适配器名称是否在要求恢复的适配器列表中，如不是则不需处理
                    if (!judgeResumeFile(resumeName, adpNamesVector)) {
                        continue;
                    }

                    //检查文件是否存在
                    String fileName = resumePath + resumeName;
                    File file = new File(fileName);
                    if (file == null) {
                        resumeResult.add("\u6062\u590d\u6587\u4ef6\u4e0d\u5b58\u5728\uff01fileName = " + fileName);
                    }
                    else {///根据恢复队列中存储的消息内容格式进行文件或字符串的处理
                        // Type 1 means the stored content is a file: it is copied back to msgName
                        // inside the resumable directory, and that copy is passed to the adapter
                        // as a File.
                        if (msgType.equals("1")) { //消息格式为文件类型

                            //将要恢复的消息文件，重新copy到指定的resume目录下
                            String origin = resumePath + msgName;
                            // msgName is taken from the file name, so the copy target is checked
                            // to resolve inside the resumable directory before anything is
                            // written.
                            if (!isUnderDirectory(resumePath, new File(origin))) {
                                resumeResult.add("\u6062\u590d\u6587\u4ef6\u4e0d\u5728\u53ef\u6062\u590d\u6d88\u606f\u76ee\u5f55\u4e2d\uff01fileName = " + origin);
                            }
                            else {
                                FileUtility.copyFile(file, new File(origin));
                                processMessage(adapName, new File(origin), file);
                            }
                        }
                        else if (msgType.equals("0")) {//消息格式为字符串类型
                            // Type 0 means text: the file is read into a byte array sized by its
                            // length and decoded as GB2312 before being passed to the adapter as a
                            // String.
                            byte[] content = new byte[ (int) (file.length())];

                            FileInputStream reader = new FileInputStream(file);
                            reader.read(content, 0, (int) (file.length()));
                            reader.close();
                            //解析并处理将要恢复的消息内容
                            processMessage(adapName,
                                           new String(content, "gb2312"), file);
                        }
                    }

                    // Separator line after each matching file; files skipped by the filter above
                    // add nothing.
                    resumeResult.add("-----------------------");
                }

            }
            else if (resumeIndex.equals("1")) {
                // Each selected name is checked in order: inside the directory, then a directory,
                // then a regular file; a name that is none of these, such as a missing file, adds
                // only the separator line.
                for (int i = 0; i < resumeFileNames.length; i++) {

                    //检查恢复文件是否存在
                    String fileName = resumePath + resumeFileNames[i];
                    File file = new File(fileName);
                    if (file == null) {
                        resumeResult.add("\u6062\u590d\u6587\u4ef6\u4e0d\u5b58\u5728\uff01\uff01fileName = " + fileName);
                    }
                    else if (!isUnderDirectory(resumePath, file)) {
                        resumeResult.add("\u6062\u590d\u6587\u4ef6\u4e0d\u5728\u53ef\u6062\u590d\u6d88\u606f\u76ee\u5f55\u4e2d\uff01\uff01fileName = " + fileName);
                    }
                    else if (file.isDirectory()) {
                        resumeResult.add("\u6062\u590d\u6587\u4ef6\u540d\u79f0\u662f\u76ee\u5f55\uff01\uff01fileName = " + fileName);
                    }
                    else if (file.isFile()) {

                        //获取消息名称中包含的队列名称，适配器名称等信息。
                        getMessageInfo(resumeFileNames[i]);

                        // getMessageInfo has just set msgType from this name; a name with fewer
                        // than five parts gets an empty type, so neither branch below runs for it.
                        if (msgType.equals("1")) { //消息文件格式为二进制流类型

                            //将要恢复的消息文件，重新copy到指定的resume目录下
                            String origin = resumePath + msgName;
                            if (!isUnderDirectory(resumePath, new File(origin))) {
                                resumeResult.add("\u6062\u590d\u6587\u4ef6\u4e0d\u5728\u53ef\u6062\u590d\u6d88\u606f\u76ee\u5f55\u4e2d\uff01\uff01fileName = " + origin);
                            }
                            else {
                                FileUtility.copyFile(file, new File(origin));

                                //根据消息文件名称中包含的调用方式进行消息的处理
                                processMessage(adapName, new File(origin), file);
                            }
                        }
                        else if (msgType.equals("0")) { //消息文件格式为字符串类型
                            byte[] content = new byte[ (int) (file.length())];

                            FileInputStream reader = new FileInputStream(file);
                            reader.read(content, 0, (int) (file.length()));
                            reader.close();

                            //根据消息文件名称中包含的调用方式进行消息的处理
                            processMessage(adapName,
                                           new String(content, "gb2312"), file);
                        }

                    }

                    resumeResult.add("-----------------------");
                }
            }

            // The collected lines reach the JSP under the attribute name resumeResult.
            request.setAttribute("resumeResult", resumeResult);
            getServletContext().
                    getRequestDispatcher(
                            "/resourceone/dc/admin/jsp/mq/message/ResumeErrorMessage.jsp").
                    forward(request, response);
        }
        catch (Exception e) {
            e.printStackTrace();
            // The exception itself is passed to the error page as CustomErr.
            request.setAttribute("CustomErr", e);
            getServletContext().
                    getRequestDispatcher(
                            "/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                    forward(request, response);
        }
    }

    /**
     * 判断文件名称中的适配器名称是否在要求恢复的列表中
     * @param fileName String 恢复文件名称
     * @param adpNameVector Vector 要求恢复的适配器名称列表
     * @return boolean true：需要处理
     *                 false：不需要处理
     */
    private boolean judgeResumeFile(String fileName, Vector adpNameVector) {

        // Names with fewer than five #-separated parts are treated as belonging to dcError, so
        // they match only when dcError was selected; msgType is cleared so performTask takes
        // neither type branch for them.
        String[] info = StringUtil.convertToArray(fileName, SEPARATOR);

        if (info.length < 5) { //如果文件名称中用#号分隔的内容不足5个，则看dcError是否需要恢复
            //判断dcError是否在要求恢复的适配器列表中
            if (adpNameVector.contains("dcError")) {
                msgType = "";
                return true;
            }
            else {
                return false;
            }
        }
        else {
            //获得消息名称中包含的队列名称，适配器名称等信息
            queueName = info[0];
            time = info[1];
            adapName = info[2];
            msgType = info[3];
            msgName = info[4];

            //判断适配器名称是否在要求恢复的适配器列表中
            if (adpNameVector.contains(adapName)) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * 判断文件是否位于指定目录之下
     * @param basePath String 目录路径
     * @param file File 文件
     * @return boolean true：位于目录之下
     * @throws IOException
     */
    private boolean isUnderDirectory(String basePath, File file) throws IOException {
        // Compares canonical paths, so .. segments and symbolic links are resolved first;
        // appending the separator to the base stops a sibling such as /store2 from matching the
        // base /store.
        String base = new File(basePath).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * 保存消息文件名称中包含的队列名称、适配器名称等信息
     * @param fileName String 恢复文件名称
     */
    private void getMessageInfo(String fileName) {
        // Same parsing as judgeResumeFile without the adapter filter; for a short name only
        // msgType is reset, and the other fields keep values from an earlier file.
        String[] info = StringUtil.convertToArray(fileName, SEPARATOR);
        if (info.length < 5) {
            msgType = "";
            return;
        }
        //保存获得消息中包含队列名称，适配器名称等信息
        queueName = info[0];
        time = info[1];
        adapName = info[2];
        msgType = info[3];
        msgName = info[4];
    }

    /**
     * 根据消息名称中包含的调用方式进行消息的处理
     * @param adapName String 用来处理消息的适配器名称
     * @param data Object 经过处理之后的消息内容（字符串/文件格式）
     * @param resumeFile File 恢复文件
     * @throws Exception
     */
    private void processMessage(String adapName, Object data, File resumeFile) throws
            Exception {
        try {
            // Adapter lookup and processing errors are caught at the end of this method, so one
            // bad file does not stop the loop in performTask.
            resumeResult.add("\u5f00\u59cb\u5904\u7406\u6587\u4ef6 " + resumeFile.getName());

            MessageAdapterFactory factory = MessageAdapterFactory.newInstance();
            // A new factory is created per message; a null adapter means no adapter is registered
            // under that name, and only a message line is added.
            DataChannelAdapter adapter = factory.createMessageAdapter(adapName);
            if (adapter != null) {
                if (adapter instanceof DataChannelAdapter) {
                    int result = adapter.processMessage(data);
                    // The result decides what happens to the files: success deletes the resume
                    // file and any restored copy; failure copies the resume file to the error
                    // store and then deletes both; resumable and any other result delete only the
                    // restored copy, leaving the resume file for a later retry.
                    switch (result) {
                    case DataChannelAdapter.PROCESS_RESULT_SUCCESS: //如果消息成功处理则将恢复文件删除，如果包含原始消息文件则将原始消息删除
                        try {
                            // A deletion error is reported as a result line, but the success line
                            // is still added afterwards.
                            FileUtility.forceDelete(resumeFile);
                            if(data instanceof File) {
                                FileUtility.forceDelete((File)data);
                            }
                        }
                        catch (Exception e) {
                            resumeResult.add("result = 0, \u5220\u9664\u6062\u590d\u6587\u4ef6\u51fa\u9519\uff01 resumeFile = " + resumeFile.getAbsolutePath());
                            e.printStackTrace();
                        }
                        resumeResult.add("\u5904\u7406\u6210\u529f\uff01");
                        break;
                    case DataChannelAdapter.PROCESS_RESULT_FAILED: //如果消息处理失败，需要先将该消息写到error目录下，然后将恢复文件和原始消息文件删除
                        //消息处理失败，需要先将恢复文件拷贝到error目录下，然后将恢复文件和原始消息文件删除
                        String errorPath = DCConfigManager.getInstance().getMStore().
                                           getErrorMessageStore();
                        try {
                            // Copies before deleting so the message survives in the error store;
                            // if the copy throws, the resume file is not deleted.
                            FileUtility.copyFileToDirectory(resumeFile, new File(errorPath));
                            FileUtility.forceDelete(resumeFile);
                            if(data instanceof File) {
                                FileUtility.forceDelete((File)data);
                            }
                        }
                        catch (Exception e) {
                            resumeResult.add("result = 1, \u5220\u9664\u6062\u590d\u6587\u4ef6\u51fa\u9519\uff01 resumeFile = " + resumeFile.getAbsolutePath());
                            e.printStackTrace();
                        }
                        resumeResult.add("\u9002\u914d\u5668\u4e0d\u80fd\u5904\u7406\u9519\u8bef\u6d88\u606f\uff01\u590d\u5236\u5230error\u76ee\u5f55\uff01");
                        break;
                    case DataChannelAdapter.PROCESS_RESULT_RESUMABLE: //如果返回处理消息失败，恢复文件保留，等待再次恢复
                        //消息处理失败，暂只将原始消息文件删除，恢复文件保留
                        try {
                            // The String form of data has no restored copy, so there is nothing to
                            // delete in that case.
                            if(data instanceof File) {
                                FileUtility.forceDelete((File)data);
                            }
                        }
                        catch (Exception e) {
                            resumeResult.add("result = 2, \u5220\u9664\u539f\u59cb\u6587\u4ef6\u51fa\u9519\uff01 originFile = " + ( (File) data).getAbsolutePath());
                            e.printStackTrace();
                        }
                        resumeResult.add("\u5904\u7406\u5931\u8d25\uff0c\u7b49\u5f85\u518d\u6b21\u6062\u590d\uff01");
                        break;
                    default:
                        //消息处理失败，将恢复文件保留，原始消息删除
                        try {
                            if(data instanceof File) {
                                FileUtility.forceDelete((File)data);
                            }
                        }
                        catch (Exception e) {
                            resumeResult.add("result = " + result + ", \u5220\u9664\u539f\u59cb\u6587\u4ef6\u51fa\u9519\uff01 originFile = " + ( (File) data).getAbsolutePath());
                            e.printStackTrace();
                        }
                        resumeResult.add("\u5904\u7406\u5931\u8d25\uff01");
                    }
                }
            }
            else {
                resumeResult.add("\u5904\u7406\u6587\u4ef6\u5931\u8d25\uff01\u4e0d\u80fd\u83b7\u5f97\u5bf9\u5e94\u7684\u9002\u914d\u5668\uff01\u8bf7\u786e\u8ba4\u9002\u914d\u5668\u662f\u5426\u5df2\u7ecf\u6ce8\u518c\uff01adapterName = " + adapName);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // The exception text is appended to the result lines, so the page still lists the
            // files that were processed.
            resumeResult.add("\u5904\u7406\u6d88\u606f\u6587\u4ef6\u5931\u8d25\uff01" + e);
        }
    }
}
