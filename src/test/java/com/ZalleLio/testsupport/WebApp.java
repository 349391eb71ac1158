/*
 * Starts the webapp directory src/main/webapp in an embedded Jetty server on the first url call.
 * Later calls reuse that server for the rest of the JVM. The port is picked at start and read back
 * afterwards. url is synchronized, so simultaneous first calls start only one server.
 */
package com.ZalleLio.testsupport;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/** The real webapp (src/main/webapp) in an embedded Jetty, started once per test JVM. */
public final class WebApp {
    private static Server server;
    private static int port;

    private WebApp() {
    }

    public static synchronized String url(String path) throws Exception {
        if (server == null) {
            // Port 0 binds any free port, and the real port is known only after start().
            server = new Server(0);
            WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
            // Limits the container jars scanned for META-INF resources to those whose names
            // contain struts, jstl or taglibs.
            ctx.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                    ".*/[^/]*(struts|jstl|taglibs)[^/]*\\.jar$");
            ctx.setConfigurations(new Configuration[] {new AnnotationConfiguration(), new WebInfConfiguration(),
                new WebXmlConfiguration(), new MetaInfConfiguration(), new FragmentConfiguration(),
                new JettyWebXmlConfiguration()});
            // Classes come from the test classpath first, so the webapp and the tests share them.
            ctx.setParentLoaderPriority(true);
            // A webapp that fails to deploy makes start() throw, instead of leaving a server that
            // answers with errors.
            ctx.setThrowUnavailableOnStartupException(true);
            server.setHandler(ctx);
            server.start();
            port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return "http://localhost:" + port + path;
    }
}
