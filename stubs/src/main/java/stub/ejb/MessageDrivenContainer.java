package stub.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;

/**
 * Stands in for the application server of the older JMS path: its JMS provider and the EJB
 * container's part for one message-driven bean (EJB 2.x), which no server here provides.
 *
 * The provider is an embedded ActiveMQ broker (no persistence), its connection factory and queues
 * bound in JNDI under the names of the context parameters jms.connectionFactory and jms.queues
 * (JNDI names separated by spaces or commas; the queue's name is the last part of its JNDI name).
 * The container creates the bean of ejb.messageDrivenBean, hands it its MessageDrivenContext (only
 * setRollbackOnly and getRollbackOnly), calls ejbCreate and delivers each message of the queue at
 * JNDI ejb.destination to onMessage, one at a time, in a transacted session committed afterwards
 * or rolled back (and so redelivered) when the bean set rollback-only; ejbRemove at shutdown.
 */
public class MessageDrivenContainer implements ServletContextListener {
    private BrokerService broker;
    private Connection connection;
    private MessageDrivenBean bean;

    public void contextInitialized(ServletContextEvent event) {
        ServletContext sc = event.getServletContext();
        try {
            broker = new BrokerService();
            broker.setBrokerName("resourceone");
            broker.setPersistent(false);
            broker.setUseJmx(false);
            broker.start();
            ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://resourceone?create=false");
            factory.setTrustedPackages(Arrays.asList("com.bralalio", "java.lang", "java.util"));
            Context jndi = new InitialContext();
            bind(jndi, sc.getInitParameter("jms.connectionFactory"), factory);
            for (String name : sc.getInitParameter("jms.queues").trim().split("[,\\s]+")) {
                bind(jndi, name, new ActiveMQQueue(name.substring(name.lastIndexOf('/') + 1)));
            }

            bean = (MessageDrivenBean) Class.forName(sc.getInitParameter("ejb.messageDrivenBean")).newInstance();
            final boolean[] rollbackOnly = {false};
            bean.setMessageDrivenContext((MessageDrivenContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MessageDrivenContext.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("setRollbackOnly")) {
                            rollbackOnly[0] = true;
                            return null;
                        }
                        if (method.getName().equals("getRollbackOnly")) {
                            return Boolean.valueOf(rollbackOnly[0]);
                        }
                        throw new IllegalStateException(method.getName() + " is not available here");
                    }
                }));
            bean.getClass().getMethod("ejbCreate").invoke(bean);

            final ClassLoader loader = Thread.currentThread().getContextClassLoader();
            connection = factory.createConnection();
            final Session session = connection.createSession(true, Session.SESSION_TRANSACTED);
            session.createConsumer((Destination) jndi.lookup(sc.getInitParameter("ejb.destination")))
                .setMessageListener(new MessageListener() {
                    public void onMessage(Message message) {
                        Thread.currentThread().setContextClassLoader(loader);
                        rollbackOnly[0] = false;
                        try {
                            ((MessageListener) bean).onMessage(message);
                            if (rollbackOnly[0]) {
                                session.rollback();
                            } else {
                                session.commit();
                            }
                        } catch (Exception e) {
                            sc.log("message-driven bean: " + e, e);
                        }
                    }
                });
            connection.start();
        } catch (Exception | LinkageError e) {
            sc.log("The JMS provider or the message-driven bean does not start: " + e, e);
        }
    }

    private static void bind(Context jndi, String name, Object value) throws NamingException {
        Context context = jndi;
        String[] parts = name.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            try {
                context = context.createSubcontext(parts[i]);
            } catch (NameAlreadyBoundException e) {
                context = (Context) context.lookup(parts[i]);
            }
        }
        context.rebind(parts[parts.length - 1], value);
    }

    public void contextDestroyed(ServletContextEvent event) {
        try {
            if (bean != null) {
                bean.ejbRemove();
            }
            if (connection != null) {
                connection.close();
            }
            if (broker != null) {
                broker.stop();
            }
        } catch (Exception e) {
            event.getServletContext().log("The JMS provider does not stop: " + e, e);
        }
    }
}
