package backend;

/**
 * Stand-in for the news backend: the self-signed test key pair (CN/SAN 127.0.0.1, localhost) the
 * stand-in serves HTTPS with, as a PKCS12 keystore (password "changeit"), Base64 encoded.
 */
final class TestKeys {
    static final char[] PASSWORD = "changeit".toCharArray();
    static final String PKCS12 = ""
            + "MIIKVgIBAzCCCgAGCSqGSIb3DQEHAaCCCfEEggntMIIJ6TCCBbAGCSqGSIb3DQEHAaCCBaEEggWdMIIFmTCCBZUGCyqGSIb3DQEM"
            + "CgECoIIFQDCCBTwwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFDc65U8Vg1paUN3zuO41ZYNCkaz5AgInEAIBIDAMBggq"
            + "hkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQLOKETaHQwyQ2hksvzGpmlASCBNBEX71XTjkmGJXiK+6+4SOPvNcBWzZGTKsd9fwuB8AA"
            + "mQ4Cdbr+LNNDjhF6tH0KftGqu5rzkG03NILqdTxfl1QMao8dGMpUXdyBxLRK+I4BPzv1RwmDdQy9e05rARphWZDI0ZFwBI4aVkFH"
            + "VDjGJT0qn0r8gDwyTq9yr+ftN/XP3EftJyQq7wStFSr25QRpLViKJsbFXEHOCGY8pf+GAmf8XSUSZjToW6N/2IYqa1YWTV/Db21M"
            + "EcedYLijkAjDzCU5GZYgBpBcOpynqo6PzTd/yLPB9jNLfGqzZBjvo6PFEGYjDaBo0EjitgDRTahH2PzpIUs7V5+d7XFiTmvwAVPI"
            + "qPUme9oDs+iOjoCMQ6ZvtcnBp87C1+n4GSY/Sg1y4FVUH9pkNBqPjJId/mlJq47sF3mGjzu0GICyrg3lS+d/VPv0tNYB6EUNdLUa"
            + "rj3V/wvkPOIzvDbFIlehPGFjg5MEw8hGfx28B/gvHg00vtxMWCxqJ8ep2K8Z2+cAQ1YgsfBqSp23vxnxitg0fgYeAwY/FVbkSriZ"
            + "iXHUgHig/E7qlpqpOQA7y0+9MBIhfNI2Bn7/zlkUfroCEtNdvAVTAXqMDcRebxzyfLFYw9IKE/bWhQXj6XDrY7cmX7NUF+288Ljt"
            + "CU3NDHJiJ6Fpi3MrktHyJaGNA+Fv3TmcsQsy1z9e4m9p/cEeYX8J573kHHaIgkyNtB6U1L5Qx99JCjiYTWGxS2VnPclW9xs/YBcI"
            + "V6nWlbuQHzT/SdtDqLVKISV8oARDnSaeX0PvjtxI642SWS3MotkGaMDSo8G5+47jfvom1cdY6lIHvd+Kify3NrWcHf9GQaM72mzh"
            + "j+E7Te0I9smMyUjhob2X+qyQU4BPLQ6YrOrOLwlwVzE9wBmbp1XAkZ44Mq6kcAO9QjZjdNu1b9G8tgBkwSyelpwhz96Agnw8OY+H"
            + "OGc/p1juZT3DW61LbtS2VxzWpjDYg2rTvQxLqyjBpK1DLTV2RkzT31r1SzoWZ/ue1e/Oa5pNdta8lic16oEcfDoad/A4ngGRNrg6"
            + "jz/P0RCCIATQ3odlpsURSVq2q9I/AZzyhPu/FF/QTqWu4ortFqz6rMql8PFgWT6NU19MYV0SGqaL1tt5LqWQQJuoZTVvXgbd3fw3"
            + "ohq20cToskxdkTRFQibgTDSIeMX7jYNvCmWl5RCbiQWkRJ6pJ4UJUIFpQwEFMBmEoolcY0riPNwNozZki+RcxblRoBq5QrV+BknN"
            + "zH1U61Hq8Ph6k7/2KtULv/mxk2zzUOqCsmaLJc7VIUYx+IQnLk5p5TqFHuIVJVtNwRL9CoAudyd1+mjzKdpaIRzg973NYKOUBkjf"
            + "nqm5w6O176E3+8PfW2wMDvtA2KmG5xFqkzqYaxOtjaQTVJDWaRItjfmMeNbovh4raDlTmp9BYevBb6EIugDKy6owl/70K75YPQ1G"
            + "xoW41cxlJAK9G0YA2lor3Br8RxqcZiUJfREJzxT2TRxRHFGEkdPtlqb/7TIa1XKaihO168xsCq1NE3OXJZUm2/VBW3y4h/21Yy+m"
            + "mzZiw3sSqttc+2NCL76fK+e9oDCJrILJ0o9NwQGQ+Jd2NJL+Phy/G1t1ALl9Kp2AqLp4cgMjXFObh0bVBT2oyhqhYl1E9EXT9tmZ"
            + "ejFCMB0GCSqGSIb3DQEJFDEQHg4AYgBhAGMAawBlAG4AZDAhBgkqhkiG9w0BCRUxFAQSVGltZSAxNzk3Mzk4NDUxMTkwMIIEMQYJ"
            + "KoZIhvcNAQcGoIIEIjCCBB4CAQAwggQXBgkqhkiG9w0BBwEwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFHyzJmsxG9bv"
            + "rq4zv/z+zq2uJbOmAgInEAIBIDAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQH+bf3SSGaHpZBLlRlL5FPYCCA6ASm9Bh6dcf"
            + "zu21nFEnOW2wDlzl1uK4svGG4kYzKEAuGXIfUvSJLdceZJMqrmKYfmMy3O8rMjxrLQ695k5xtR0N/lW+5ppz2PYIz9An4M8QPmUv"
            + "WRFWglq8J4OKYOylMOHlUTDR4o5m2nfYfmTqyueFl6HqxFibaoCfF/1LkdG8M1bZpnI1XQHbNF6pdfqrFmOKKRXYfhykam1BJp4J"
            + "OGwdF6dq9/n4qaQHahDnDpu07wW9SOequLO1y5KWRBP66tQOvUTPvRgeG15fIOsBFLiQ1TPR8sBP0qhHadCttp8yEwvRwxCa5u+1"
            + "YXDBI9GswQi2qPy14tfcYzIRKBvU47cGyunIc8YDu2Rh/1BOQ+hloktRCzp3vBjRWyfAu7odzAEnJ80K9ji04ZYAotPkVG0DqL8R"
            + "4Ehj0XgACb/Q4yuXrhRoO3PDHn/ux96pPkDRhSXqBJ2fI49P+LyqKbGD7CDHOOjAAR/YBODCFcRgAcX6xwbo7N65foZNB/BRP00s"
            + "LemJvcmVCVUaDWCB76p+LUzjXHNo7zqCEZDuBbVc2+vXXaBH1SA5hBBKkpVDi5uFGj+s6fazhSf5S1owKUq9qpI92lglsOacqY4C"
            + "bQ65Ge3QtLkiPum7tbQula3dJeIORObyMTS3j4039axMJQyclCiQk3zYeCLCqro8HZiiWJwpwGve5ZV+7i92buIty/6hye8cJbp7"
            + "goccIMsWGk7mqHmEe0jwkg2Z1xEUwBk9FXGpyACVw4P1iNjOgX6jtQPKRlA0LQICCcGjjfl2FcjVhQTw5Cr560IqGGrm6jmvqRLk"
            + "48L63nTz+pYvSVStDhCo2yDVub+/7olMgQCs5ESI0O564jTiMhETvwLjT1Ijp5u5AyJ9IhIOECWXtzkEkdsDLlK/igGUlynKJCZp"
            + "BOlYcbvDTPFXXKx1nmTqXjRnnonvlCFQWgJ+ztp+fbZdesa6t1QEbk/rYgL2OdN7E1oMCtaHSKe4yz+/s/ROFUcHU9Y+c6MBmre7"
            + "ELMk2hkBgKzN1CDoXtRfil81n0B9NkUiixOvb4SSz8rrWQYrIYE8FNqn+43u+SM92XsXss+zvOOurf+15a3d3ary2tM3l/rAiRVn"
            + "LtKhA/j7akVvCtY8kj3Zl8tIxv+u8FapAtjYvF6qyceEmlG3sr7YOHmTCh2mfrekMAgfK5jOy7hw/D+5tRPAvqAD5A8FHcUziBSl"
            + "GOjWosvbta3ZoxJX/lTXopfq1v46ME0wMTANBglghkgBZQMEAgEFAAQgjgCdveKRlaYTJUsriw+xbx1d0q4Pr6C19aVRFvPO1OEE"
            + "FAEKevfeVbGh6/a8mMyIkV7wUn0xAgInEA=="
            ;

    private TestKeys() {
    }
}
