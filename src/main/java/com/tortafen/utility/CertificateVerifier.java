/*
 * Decides whether a TLS peer is accepted for a host name. A peer is accepted when one of its
 * certificates is signed by a given certificate's key, or, for host names ending in a listed
 * suffix, when the platform's default trust store accepts the chain. Both paths also require the
 * default HTTPS hostname verifier to pass. Any exception on the way is logged or ignored and gives
 * false. loadCertificate reads the certificate that supplies the signing key from the app's
 * assets.
 */
package com.tortafen.utility;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CertificateVerifier {

	/**
	 * Matched with endsWith, so the leading dot means the host must be a subdomain; a host equal
	 * to gov.tw itself does not match.
	 */
	private static final String[] trustedSuffixes = {
		".gov.taipei",
		".gov.tw",

	};
	
	/**
	 * Passes if any peer certificate is signed by cert's key and the default hostname check passes. Otherwise only hosts with a listed
	 * suffix fall back to the platform trust store plus the default hostname check.
	 */
	static boolean isTrustedPeer(Certificate cert, SSLSession session, String hostname) {
		if(verifyPeerCertificate(cert, session) && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
			return true;
		} 
		
		//for listed hosts, accept certificates that the platform trusts for this host name.
		return hasTrustedSuffix(hostname) && isVerifiedByPlatform(session, hostname);
	}

	private static boolean isVerifiedByPlatform(SSLSession session, String hostname) {
		try {
			Certificate[] peerCerts = session.getPeerCertificates();
			if (peerCerts == null || peerCerts.length == 0) return false;

			X509Certificate[] chain = new X509Certificate[peerCerts.length];
			for (int i = 0; i < peerCerts.length; i++) {
				chain[i] = (X509Certificate) peerCerts[i];
			}

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					((X509TrustManager) tm).checkServerTrusted(chain, chain[0].getPublicKey().getAlgorithm());
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private static boolean verifyPeerCertificate(Certificate cert, SSLSession session) {
		
		Certificate[] certs;
		try {
			// Throws SSLPeerUnverifiedException, an IOException, when the peer was not verified,
			// which ends in false.
			certs = session.getPeerCertificates();
		
			if (certs == null) return false;
			
			for (Certificate peerCert : certs) {  
	            try {
	            	// Any certificate in the chain that verifies against cert's key passes,
	            	// whether leaf or intermediate; each failure is ignored and the next one is
	            	// tried.
	            	peerCert.verify(cert.getPublicKey());
	                return true;
	            } catch (Exception e) {
	            	
	            } 	           
	        }
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private static boolean hasTrustedSuffix(String hostname) {
		if (hostname == null) return false;
		
		for(String hostSuffix : trustedSuffixes) {
			if(hostname.endsWith(hostSuffix)) {
				return true;
			}
		}
		
		return false;
	}
	
	Certificate loadCertificate(Context context, String certificate) throws IOException, CertificateException {
		
		Certificate ca = null;
		
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
	
		BufferedInputStream in = new BufferedInputStream(context.getAssets().open(certificate));
	
		try {
			ca = cf.generateCertificate(in);
		} finally {
			in.close();
		}
		
		return ca;
		
	}
}
