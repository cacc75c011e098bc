/*
 * Encrypts and decrypts byte arrays with DES under one key shared by all instances. The key is
 * read once, when the class initializes, from a properties file under the configured home
 * directory. Each call builds its own Cipher from that key, and each failure is logged with a
 * localized message before being rethrown.
 */
package com.bralalio.resourceone.sso.encrypt.impl;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.Base64;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.locade.AgentI18nUtil;
import com.bralalio.resourceone.sso.encrypt.EncryptException;
import com.bralalio.resourceone.sso.encrypt.EncryptProcessor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Key;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESEncryptProcessor extends EncryptProcessor {
  private static final String module = "DESEncryptProcessor";
  /**
   * 日志器
   */
  private static Log log = LogFactory.getFactory().getInstance(com.bralalio.resourceone.sso.encrypt.impl.DESEncryptProcessor.class);
  /**
   * Loaded during class initialization, so if getKey throws, the class fails to initialize and
   * cannot be used afterwards.
   */
  private static Key desKey = getKey();

  public byte[] encrypt(byte[] rawText) throws EncryptException {
    try {
      // A fresh Cipher per call keeps cipher state out of shared use; mode and padding are the
      // provider defaults for "DES".
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.ENCRYPT_MODE, desKey);

      return cipher.doFinal(rawText);
    }
    catch (Exception e) {
      log.error(AgentI18nUtil.getCodeMessage("AES017") + e.getMessage(), e, module);
      throw new EncryptException(AgentI18nUtil.getCodeMessage("AES017") + e.getMessage(), e);
    }
  }

  private static Key getKey() {
    // Missing settings are written back into the shared Globals, so other readers see these
    // defaults too; with both defaults the file is /ResourceOneHome/config/rone.key.
    if(Globals.resourceOneHome==null)
    Globals.resourceOneHome="/ResourceOneHome";
    if(Globals.resourceOneCoreConfigPath==null)
    Globals.resourceOneCoreConfigPath="config";
    Properties p = new Properties();
    FileInputStream fileIs=null;
    try {
      fileIs =new FileInputStream(Globals.resourceOneHome+"/"+Globals.resourceOneCoreConfigPath+"/"+"rone.key");
      p.load(fileIs);
      String desKeyStr = p.getProperty("DESKey");

      // DESKey holds Base64 text; if the property is absent, the null causes a
      // NullPointerException that falls to the generic catch, and DESKeySpec rejects decoded keys
      // shorter than eight bytes.
      DESKeySpec keySpec = new DESKeySpec(Base64.decode(desKeyStr.getBytes()));
      SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");
      return kf.generateSecret(keySpec);
    }
    catch (FileNotFoundException e) {
      log.error(AgentI18nUtil.getCodeMessage("AES018") + e.getMessage(),e,module+".getKey");
      throw new EncryptException(AgentI18nUtil.getCodeMessage("AES018") + e.getMessage(), e);
    }
    catch (Exception e) {
      log.error(AgentI18nUtil.getCodeMessage("AES019") + e.getMessage(),e,module+".getKey");
      throw new RuntimeException(e.getMessage());
    }finally{
       // A failure to close is ignored so it cannot replace the key or exception already produced.
       if(fileIs!=null)
         try {
          fileIs.close();
        } catch (IOException e) {

        }
    }
  }

  public byte[] decrypt(byte[] encryptedData) throws EncryptException {
    try {
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, desKey);
      return cipher.doFinal(encryptedData);
    }
    catch (Exception e) {
      log.error(AgentI18nUtil.getCodeMessage("AES020") + e.getMessage(),e,module+".decrypt");
      throw new EncryptException(AgentI18nUtil.getCodeMessage("AES020") + e.getMessage(), e);
    }
  }
}
