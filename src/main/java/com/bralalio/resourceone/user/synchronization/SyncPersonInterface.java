package com.bralalio.resourceone.user.synchronization;

import java.io.InputStream;
import java.sql.Connection;

public interface  SyncPersonInterface {
    /**
     *
     * @param PersonInfos Actually InputStream XML containing PersonInfo objects
     * @param conn The connection
     * @return a result string
     * @throws SyncPersonException if the synchronization fails
     */
    public String updatePerson(InputStream PersonInfos,
                               Connection conn) throws
            SyncPersonException;

    /**
     *
     * @param PersonInfos Actually InputStream XML containing PersonInfo objects
     * @param conn The connection
     * @return a result string
     * @throws SyncPersonException if the synchronization fails
     */
    public String addPerson(InputStream PersonInfos,
                            Connection conn) throws SyncPersonException;

    /**
     *
     * @param PersonInfos Actually InputStream XML containing PersonInfo objects
     * @param conn The connection
     * @return a result string
     * @throws SyncPersonException if the synchronization fails
     */
    public String deletePerson(InputStream PersonInfos,
                               Connection conn) throws
            SyncPersonException;
}
