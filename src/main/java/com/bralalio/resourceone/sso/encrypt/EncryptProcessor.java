/*
 * Defines encryption and decryption of byte arrays as abstract methods. getInstance lazily creates
 * one shared implementation and caches it. It loads the class named by implClass from every file
 * in the ext folder under resourceOneHome, through a URLClassLoader. The whole lookup runs while
 * holding the class lock. A missing or empty folder gives a warning and a null result, and a class
 * that cannot be loaded or instantiated raises EncryptException.
 */
package com.bralalio.resourceone.sso.encrypt;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.locade.AgentI18nUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public abstract class EncryptProcessor {
	
	/**
	 * 实现类
	 * 默认为DES实现
	 */
	public static String implClass = "com.bralalio.resourceone.sso.encrypt.impl.DESEncryptProcessor";
	
	//扩展包放的文件夹
	private final static String exPath=Globals.resourceOneHome+"/ext/";
	/**
	 * Stays null after a null return or an exception, so the next getInstance call searches the
	 * folder again.
	 */
	private static EncryptProcessor encryptProcessor;

	private static String module = "EncryptProcessor";
	private static Log log = LogFactory.getFactory().getInstance(EncryptProcessor.class);
	
	public static EncryptProcessor getInstance() throws EncryptException{
		synchronized(EncryptProcessor.class){
			if(encryptProcessor==null){
				File file = new File(exPath);
				if (!file.exists()) {
					log.warn("请在ResourceOneHome下创建ext文件夹，并把加密所涉及的jar放到该文件夹之下", module);
					return null;
				}
				// listFiles returns null when the path is not a directory. Every entry returned,
				// jar or not, becomes a class path URL.
				File[] jars = file.listFiles();
				if (jars == null || jars.length ==0) {
					log.warn("请把加密所涉及的jar包放到ResourceOneHome/ext/文件夹", module);
					return null;
				}
				
				URL[] urls = new URL[jars.length];
				String[] paths = new String[jars.length];
				for (int i = 0; i < urls.length; i++) {
					try {
						urls[i] = jars[i].toURL();
						paths[i] = jars[i].toString();
					} catch (MalformedURLException e) {
						log.error(e.getMessage(), e, module);
					}
				}
				// The parent is this class's own loader, so the loaded class can resolve
				// EncryptProcessor, and any class the parent can already see is taken from the
				// parent first.
				URLClassLoader adapterClassLoader = new URLClassLoader(urls,EncryptProcessor.class.getClassLoader());
				try {
					//动态加载实现类
					Class c = adapterClassLoader.loadClass(implClass);
					// newInstance needs an accessible no-argument constructor; without one, an
					// InstantiationException or IllegalAccessException is raised and wrapped
					// below.
					encryptProcessor = (EncryptProcessor) c.newInstance();
				} catch (ClassNotFoundException e) {
					log.error(AgentI18nUtil.getCodeMessage("AES021")+e.getMessage(), e, module);
					throw new EncryptException("EncryptProcessor实现类"+implClass+"不存在",e);
				}catch (InstantiationException e) {
					log.error("EncryptProcessor实现类实例化失败："+e.getMessage(), e, module);
					throw new EncryptException("EncryptProcessor实现类实例化失败",e);
				}catch (IllegalAccessException e) {
					log.error("EncryptProcessor："+e.getMessage(), e, module);
					throw new EncryptException("EncryptProcessor实现类无法找到指定方法",e);
				}
			} 
		}
		// Every successful call after the first returns this same cached object without touching
		// the folder.
		return encryptProcessor;
	}
	
	/**
	 * 加密
	 * @param para 待加密的字节数组
	 * @return	加密后的字节数组
	 * @throws EncryptException
	 */
	public abstract byte[] encrypt(byte[] para) throws EncryptException;
	
	/**
	 * 解密
	 * @param para 待解密的字节数组
	 * @return	解密后的字节数组
	 * @throws EncryptException
	 */
	public abstract byte[] decrypt(byte[] para) throws EncryptException;
}
